/*
 * Shows one rewarded ad and reports it when a provider comes back. It then loads the next ad,
 * toggling the showing callback around the whole sequence.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.ads.KinolentaAdsManager
import com.ralvofen.kinolenta.analytics.AdjustAnalytics

class ShowRewardedAdCoroutine(
    private val onAdShowingChanged: (Boolean) -> Unit,
    private val model: GamificationViewModel,
    private val adsManager: KinolentaAdsManager,
) {
    suspend operator fun invoke() {
        onAdShowingChanged(true)
        model.claimAdIsLoaded(false)
        val result = adsManager.showRewardedAd()
        // A null provider sends no watch report or analytics event.
        if (result.provider != null) {
            model.sendWatchAd(result.provider)
            model.adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_REWARDED_AD_COMPLETED)
        }
        val adsData = model.getAdsData().await()
        // The next ad's load result becomes the new loaded flag.
        model.claimAdIsLoaded(adsManager.loadRewardedAd(adsData))
        onAdShowingChanged(false)
    }
}
