/*
 * Forwards Chartboost banner events to the mediation banner listener: successful clicks and
 * recorded impressions are passed on, while show requests and show results are only logged. It
 * also waits for its view to be attached to a window and then shows the stored banner.
 */
package com.yandex.mobile.ads.mediation.banner

import android.view.View

import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.quarilin.ads.mediation.banner.MediatedBannerAdapter
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger

internal class ChartboostBannerAdListener(
    private val adapterListener: MediatedBannerAdapter.MediatedBannerAdapterListener,
    private val errorFactory: ChartboostAdapterErrorFactory,
) : BannerCallback, View.OnAttachStateChangeListener {

    /**
     * Set from outside and read only when the view attaches; if it is still null at that moment,
     * nothing is shown and only a log line is written.
     */
    var bannerAd: Banner? = null

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        ChartboostPublicLogger.logD("Banner ad requested to shown $event")
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        val location = event.ad.location

        if (error != null) {
            ChartboostPublicLogger.logD("Banner ad failed \"$location\" to show with error: $error")
        } else {
            ChartboostPublicLogger.logD("Banner  ad shown, location: \"$location\"")
        }
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        val location = event.ad.location

        if (error != null) {
            ChartboostPublicLogger.logD("Banner ad failed \"$location\" to click with error: $error")
        } else {
            // A successful click is reported as both a click and leaving the application, in that
            // order; a click that comes with an error is only logged.
            adapterListener.onAdClicked()
            adapterListener.onAdLeftApplication()
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        adapterListener.onAdImpression()
    }

    override fun onViewAttachedToWindow(view: View) {
        bannerAd?.show() ?: ChartboostPublicLogger.logD("Banner ad is null on show")
        // Removing itself here makes the show happen once per registration, even if the view is
        // later detached and attached again.
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // ignored
    }
}
