/*
 * Abstract View base that also implements AdView, for subclasses to complete.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import android.view.View
import ru.valvoro.interfaces.AdView

abstract class NoBannerView constructor(context: Context): View(context),
    AdView
