// Stand-in for the Yandex Mobile Ads SDK (not served): its pixel-to-dp conversion.
package com.yandex.mobile.ads.core.utils

import android.content.res.Resources

/** Pixels of the screen expressed in dp. */
val Int.getDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
