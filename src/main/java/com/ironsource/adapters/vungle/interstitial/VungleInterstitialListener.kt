/*
 * Bridges Vungle SDK interstitial callbacks to the mediation listener passed in the constructor,
 * and logs each event through the adapter callback logger. Load success and failure, impression,
 * play failure, click and end are passed on as load success or failure, opened, show failed,
 * clicked and closed. Ad start and leaving the application are only logged.
 */
package com.ironsource.adapters.vungle.interstitial

import com.ironsource.adapters.vungle.VungleAdapter
import com.ironsource.mediationsdk.logger.IronLog
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

/**
 * listen to Interstitial load/close events.
 */
class VungleInterstitialListener(
    private val listener: com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
) : InterstitialAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
        val creativeId = baseAd.creativeId
        IronLog.ADAPTER_CALLBACK.verbose(String.format("creativeId = %s", creativeId ?: ""))

        // A null or empty creative id is dropped, so success is reported with no info map; for
        // example, creativeId "" logs "creativeId = " and calls the no-argument overload.
        if (!creativeId.isNullOrEmpty()) {
            val adLoadInfo = mapOf("creativeId" to creativeId)
            listener.onAdLoadSuccess(adLoadInfo)
        } else {
            listener.onAdLoadSuccess()
        }
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        IronLog.ADAPTER_CALLBACK.error(
            String.format(
                "Failed to load, errorCode = %s, errorMessage = %s",
                adError.code, adError.errorMessage
            )
        )

        listener.onAdLoadFailed(
            VungleAdapter.getLoadErrorType(adError),
            adError.code,
            adError.errorMessage
        )
    }

    /**
     * Playback start is only logged; the opened event is sent from onAdImpression.
     */
    override fun onAdStart(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        IronLog.ADAPTER_CALLBACK.error(
            String.format(
                "Failed to play, errorCode = %s, errorMessage = %s",
                adError.code,
                adError.errorMessage
            )
        )

        listener.onAdShowFailed(adError.code, adError.errorMessage)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    /**
     * The end of the ad is reported to the mediation layer as a close.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }
}
