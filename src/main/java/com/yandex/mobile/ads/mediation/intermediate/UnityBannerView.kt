/*
 * A Unity banner that loads by placement id and is destroyed when done; the listener hears
 * failures, clicks, leaving the app and impressions.
 */
package com.yandex.mobile.ads.mediation.intermediate

internal interface UnityBannerView {

    fun load(params: Params, listener: Listener)

    fun destroy()

    class Params(val placementId: String)

    interface Listener {
        fun onAdFailedToLoad(message: String?)

        fun onAdClicked()

        fun onAdLeftApplication()

        fun onAdImpression()
    }
}
