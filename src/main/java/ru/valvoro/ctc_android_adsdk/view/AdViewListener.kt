/*
 * Optional callbacks for an AdView's error, start and finish, each a no-op by default.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.interfaces.AdView

interface AdViewListener {
    fun onAdError(view: AdView) {}
    fun onAdStart(view: AdView) {}
    fun onAdFinished(view: AdView) {}
}
