/*
 * Wraps an AppLovin MAX rewarded ad in suspend functions running on the main dispatcher. Loading
 * and showing each store a cancellable continuation in a field, and the SDK listener callbacks
 * below hand that field to consumeAndResume with the result. showRewardedAd returns false unless
 * an earlier loadRewardedAd left a ready ad. Displaying an ad also notifies the caller and reports
 * revenue to Adjust.
 */
package com.ralvofen.kinolenta.ads

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class RewardedApplovinProvider(
    private val activity: Activity,
    private val onAdStartedCallback: () -> Unit
) : RewardedAdProvider, MaxRewardedAdListener {

    private lateinit var rewardedAd: MaxRewardedAd

    /**
     * Pending show call: onUserRewarded and onAdHidden resume it with true, onAdDisplayFailed with
     * false.
     */
    var continuation: CancellableContinuation<Boolean>? = null
    /**
     * Pending load call: onAdLoaded resumes it with true, onAdLoadFailed with false.
     */
    var loadContinuation: CancellableContinuation<Boolean>? = null
    private var manager: KinolentaAdsManager? = null

    override suspend fun showRewardedAd(manager: KinolentaAdsManager): Boolean =
        withContext(Dispatchers.Main.immediate) {
            return@withContext suspendCancellableCoroutine<Boolean> { continuation ->
                if (!this@RewardedApplovinProvider::rewardedAd.isInitialized) {
                    // No ad has ever been loaded, so there is nothing to show.
                    return@suspendCancellableCoroutine continuation.resume(false)
                }
                if (!rewardedAd.isReady) {
                    return@suspendCancellableCoroutine continuation.resume(false)
                }
                // The continuation is stored before the cancellation check, so that check can
                // resume it through the same consumeAndResume path the callbacks use.
                this@RewardedApplovinProvider.continuation = continuation
                this@RewardedApplovinProvider.manager = manager
                if (manager.isCancelled) {
                    this@RewardedApplovinProvider::continuation.consumeAndResume(false)
                } else {
                    rewardedAd.showAd(activity)
                }
            }
        }

    override suspend fun loadRewardedAd(newAdUnitId: String): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // An already ready ad is reused as is, even when its unit id differs from newAdUnitId.
            if (this@RewardedApplovinProvider::rewardedAd.isInitialized && rewardedAd.isReady) {
                true
            } else {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    loadContinuation = continuation
                    // A new instance is made only when none exists or the unit id changed, and the
                    // old one is destroyed first.
                    if (!this@RewardedApplovinProvider::rewardedAd.isInitialized || rewardedAd.adUnitId != newAdUnitId) {
                        if (this@RewardedApplovinProvider::rewardedAd.isInitialized)
                            rewardedAd.destroy()
                        rewardedAd = MaxRewardedAd.getInstance(newAdUnitId, activity)
                    }
                    // The listener is set on every load, so the callbacks reach this provider.
                    rewardedAd.setListener(this@RewardedApplovinProvider)
                    rewardedAd.loadAd()
                }
            }
        }

    override fun onAdLoaded(ad: MaxAd) {
        ::loadContinuation.consumeAndResume(true)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        ::continuation.consumeAndResume(true)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        onAdStartedCallback.invoke()
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")

        // The revenue is passed to Adjust as ad.revenue with the currency fixed to USD.
        adjustAdRevenue.setRevenue(ad.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
        adjustAdRevenue.setAdRevenuePlacement(ad.placement)

        Adjust.trackAdRevenue(adjustAdRevenue)
    }

    /**
     * Closing the ad also resumes the show call with true, whether or not onUserRewarded ran.
     */
    override fun onAdHidden(ad: MaxAd) {
        ::continuation.consumeAndResume(true)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        ::continuation.consumeAndResume(false)
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        ::loadContinuation.consumeAndResume(false)
    }
}
