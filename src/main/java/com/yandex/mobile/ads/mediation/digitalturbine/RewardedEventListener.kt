/*
 * Bridges a rewarded spot to the mediation listener. Loaders call onLoaded and onFailedToLoad
 * directly, while the SDK calls the fullscreen overrides while the ad is showing.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.quarilin.ads.mediation.base.MediatedAdRequestError
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Passes the load result and the fullscreen events of a rewarded spot to the mediation listener.
 */
class RewardedEventListener(
    private val mediatedListener: MediatedRewardedAdapterListener,
    private val errorMapper: ErrorMapper,
) : InneractiveFullscreenAdEventsListener {

    fun onLoaded() = mediatedListener.onRewardedAdLoaded()

    /**
     * Example: InneractiveErrorCode.NO_FILL becomes error 4 with "No fill", and any other code
     * becomes 1 with the code's name.
     */
    fun onFailedToLoad(errorCode: InneractiveErrorCode) = onFailedToLoad(errorMapper.map(errorCode))

    /**
     * A null message becomes internal error 1 with "Unknown error".
     */
    fun onFailedToLoad(message: String?) = onFailedToLoad(errorMapper.map(message))

    private fun onFailedToLoad(error: MediatedAdRequestError) = mediatedListener.onRewardedAdFailedToLoad(error)

    /**
     * One impression reports both "shown" and "impression", in that order.
     */
    override fun onAdImpression(spot: InneractiveAdSpot) {
        mediatedListener.onRewardedAdShown()
        mediatedListener.onAdImpression()
    }

    override fun onAdClicked(spot: InneractiveAdSpot) {
        mediatedListener.onRewardedAdClicked()
    }

    override fun onAdDismissed(spot: InneractiveAdSpot) {
        mediatedListener.onRewardedAdDismissed()
    }
}
