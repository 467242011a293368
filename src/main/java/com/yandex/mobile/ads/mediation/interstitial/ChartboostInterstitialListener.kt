/*
 * Forwards Chartboost interstitial events to the mediation interstitial listener: a successful
 * show, a successful click, a dismissal and a recorded impression each trigger the matching
 * listener call, while show requests and failed shows or clicks are only logged.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.quarilin.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger

internal class ChartboostInterstitialListener(
    private val adapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorFactory: ChartboostAdapterErrorFactory,
) : InterstitialCallback {

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        ChartboostPublicLogger.logD("Interstitial ad requested to shown $event")
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        val location = event.ad.location

        if (error != null) {
            ChartboostPublicLogger.logD("Interstitial ad failed \"$location\" to show with error: ${error.exception}")
        } else {
            // Shown is reported only when Chartboost passes no ShowError; a failed show logs the
            // error's exception and notifies the listener of nothing.
            adapterListener.onInterstitialShown()
        }
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        val location = event.ad.location

        if (error != null) {
            ChartboostPublicLogger.logD("Interstitial ad failed \"$location\" to click with error: ${error.exception}")
        } else {
            // A click also counts as leaving the application, so both calls are made, with the
            // click first.
            adapterListener.onInterstitialClicked()
            adapterListener.onInterstitialLeftApplication()
        }
    }

    override fun onAdDismiss(event: DismissEvent) {
        // Dismissal is forwarded unconditionally, since this callback receives no error.
        adapterListener.onInterstitialDismissed()
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        // Impressions come from Chartboost's own recorded-impression callback, independent of
        // whether onAdShown succeeded.
        adapterListener.onAdImpression()
    }
}
