/*
 * A Unity interstitial that loads by placement, reports isLoaded, shows in an activity and is
 * destroyed; the listener hears failures, clicks, leaving the app and dismissals.
 */
package com.yandex.mobile.ads.mediation.intermediate

import android.app.Activity

internal interface UnityInterstitialView {

    fun load(params: Params, listener: Listener)

    fun isLoaded(): Boolean

    fun show(activity: Activity)

    fun destroy()

    class Params(val placement: String)

    interface Listener {
        fun onInterstitialFailedToLoad(message: String?)

        fun onInterstitialClicked()

        fun onInterstitialLeftApplication()

        fun onInterstitialDismissed()
    }
}
