/*
 * Forwards Chartboost rewarded ad callbacks to a mediation adapter listener. Show and click
 * callbacks notify the listener only when no error came with them; otherwise they just log. A
 * successful click reports both a click and leaving the application. Rewards, dismissals and
 * impressions are forwarded unconditionally.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger

internal class ChartboostRewardedListener(
    private val adapterListener: MediatedRewardedAdapterListener,
    private val errorFactory: ChartboostAdapterErrorFactory,
) : RewardedCallback {

    /**
     * Cache results are ignored, so this listener reports nothing to the adapter on load.
     */
    override fun onAdLoaded(cacheEvent: CacheEvent?, cacheError: CacheError?) {}

    override fun onAdRequestedToShow(event: ShowEvent) {
        ChartboostPublicLogger.logD("Rewarded ad requested to shown $event")
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        val location: String = event.ad.location
        // A show error is only logged, and the adapter listener gets no shown or failure callback
        // for it.
        if (error == null) {
            adapterListener.onRewardedAdShown()
        } else {
            ChartboostPublicLogger.logD(
                "Rewarded ad failed \"$location\" to show with error: $error",
            )
        }
    }

    override fun onAdClicked(clickEvent: ClickEvent, error: ClickError?) {
        val location: String = clickEvent.ad.location
        if (error == null) {
            adapterListener.onRewardedAdClicked()
            adapterListener.onRewardedAdLeftApplication()
        } else {
            ChartboostPublicLogger.logD(
                "Rewarded ad failed \"$location\" to click with error: $error",
            )
        }
    }

    override fun onRewardEarned(event: RewardEvent) {
        // Passes null as the reward; the event's reward data is not forwarded.
        adapterListener.onRewarded(null)
    }

    override fun onAdDismiss(event: DismissEvent) {
        adapterListener.onRewardedAdDismissed()
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        adapterListener.onAdImpression()
    }
}
