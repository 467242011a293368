/*
 * Turns AppLovin's rewarded ad callbacks into calls on the mediation layer's
 * RewardedVideoAdListener. One object handles the load, display, click, playback and reward
 * callbacks. Load results also set the adapter's stored ad and availability flag, reached through
 * a weak reference, so those updates are skipped once the adapter is gone. The reward comes from
 * playback completion, and the reward verification callbacks only log.
 */
package com.ironsource.adapters.applovin.rewarded

import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.ironsource.adapters.applovin.AppLovinAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.logger.IronLog
import java.lang.ref.WeakReference

/**
 * The adapter is held weakly, so this listener does not keep it reachable, and each get() may
 * return null.
 */
class AppLovinRewardedListener(
    private val listener: RewardedVideoAdListener,
    private val adapter: WeakReference<AppLovinRewardedAdapter>
) :
    AppLovinAdLoadListener, AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener,
    AppLovinAdRewardListener {

    // ad load listener

    override fun adReceived(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The ad is stored and availability set before success is reported, so the adapter already
        // holds the ad when onAdLoadSuccess runs.
        adapter.get()?.loadedAppLovinAd = appLovinAd
        adapter.get()?.setRewardedAdAvailability(true)
        listener.onAdLoadSuccess()
    }

    override fun failedToReceiveAd(errorCode: Int) {
        val errorMessage = AppLovinAdapter.getErrorString(errorCode)
        IronLog.ADAPTER_CALLBACK.error(
            String.format(
                "Failed to load, errorCode = %s, errorMessage = %s",
                errorCode,
                errorMessage
            )
        )
        // Availability is cleared before the failure is reported, and the load error type and
        // message are both derived from the same AppLovin error code.
        adapter.get()?.setRewardedAdAvailability(false)
        listener.onAdLoadFailed(AppLovinAdapter.getLoadErrorType(errorCode), errorCode, errorMessage)
    }

    // ad display listener

    override fun adDisplayed(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun adHidden(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    // ad click listener

    override fun adClicked(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    // ad video playback listener

    override fun videoPlaybackBegan(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdStarted()
    }

    override fun videoPlaybackEnded(appLovinAd: AppLovinAd, percentViewed: Double, isFullyWatched: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdEnded()
        // Only isFullyWatched decides the reward; stopping at percentViewed 90.0 with
        // isFullyWatched false still sends onAdEnded but not onAdRewarded.
        if (isFullyWatched) {
            listener.onAdRewarded()
        }
    }

    // reward listener

    override fun userRewardVerified(appLovinAd: AppLovinAd, response: Map<String, String>) {
        // The verification outcomes here only log and never change whether onAdRewarded is sent.
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun userOverQuota(appLovinAd: AppLovinAd, response: Map<String, String>) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun userRewardRejected(appLovinAd: AppLovinAd, response: Map<String, String>) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun validationRequestFailed(appLovinAd: AppLovinAd, errorCode: Int) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
