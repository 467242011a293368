/*
 * Wraps Yandex rewarded ads as suspend calls: loadRewardedAd fetches one ad and caches it in
 * rewardedAd, and showRewardedAd displays that cached ad and suspends until its outcome is known.
 * Each call stores its CancellableContinuation in a field, and the SDK listener callbacks finish
 * it through consumeAndResume. That helper clears the field before resuming, so a later callback
 * for the same call does nothing. Both calls run their bodies on Dispatchers.Main.immediate, and a
 * load must succeed before a show can return true.
 */
package com.ralvofen.kinolenta.ads

import android.app.Activity
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class RewardedYandexProvider(
    private val activity: Activity,
    private val onAdStartedCallback: () -> Unit,
) : RewardedAdProvider, RewardedAdEventListener {
    private var rewardedAdLoader: RewardedAdLoader? = null
    /**
     * Pending result of showRewardedAd; it is set when a show starts and cleared by the first
     * callback that resumes it.
     */
    var continuation: CancellableContinuation<Boolean>? = null
    /**
     * Pending result of loadRewardedAd, cleared the same way by the load listener.
     */
    var loadContinuation: CancellableContinuation<Boolean>? = null
    /**
     * Ad cached by a successful load and cleared on onAdShown, so a later show returns false until
     * another load.
     */
    var rewardedAd: RewardedAd? = null
    private var manager: KinolentaAdsManager? = null
    override suspend fun showRewardedAd(
        manager: KinolentaAdsManager,
    ): Boolean =
        withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine { cancellableContinuation ->
                val rewardedAd = rewardedAd
                // Without a cached ad the call ends at once with false.
                if (rewardedAd == null) {
                    cancellableContinuation.resume(false)
                    return@suspendCancellableCoroutine
                }

                continuation = cancellableContinuation
                this@RewardedYandexProvider.manager = manager

                // The continuation is stored before this check so consumeAndResume can finish it
                // with false; the cached ad is kept for a later call.
                if (manager.isCancelled) {
                    this@RewardedYandexProvider::continuation.consumeAndResume(false)
                    return@suspendCancellableCoroutine
                }

                rewardedAd.setAdEventListener(object : RewardedAdEventListener {
                    override fun onAdShown() {
                        this@RewardedYandexProvider.rewardedAd = null
                    }

                    override fun onAdFailedToShow(adError: AdError) {
                        this@RewardedYandexProvider::continuation.consumeAndResume(false)
                    }

                    // A dismissal ends the call with false, but if onRewarded came first the field
                    // is already empty and this does nothing, so the result stays true.
                    override fun onAdDismissed() {
                        this@RewardedYandexProvider::continuation.consumeAndResume(false)
                    }

                    override fun onAdClicked() {}

                    override fun onAdImpression(impressionData: ImpressionData?) {
                    }

                    override fun onRewarded(reward: Reward) {
                        this@RewardedYandexProvider::continuation.consumeAndResume(true)
                    }
                })
                rewardedAd.show(activity)
                // Invoked right after show is requested, not when onAdShown arrives.
                onAdStartedCallback.invoke()
            }
        }

    override suspend fun loadRewardedAd(
        newAdUnitId: String,
    ): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // A cached ad is reused without a new request, so repeated loads return true until
            // that ad is shown.
            if (rewardedAd != null) {
                return@withContext true
            }
            suspendCancellableCoroutine { cancellableContinuation ->
                loadContinuation = cancellableContinuation
                // A new loader is built for each request that reaches this point.
                rewardedAdLoader = RewardedAdLoader(activity)
                val adRequestConfiguration =
                    AdRequest.Builder(newAdUnitId).build()
                val adLoadListener = object : RewardedAdLoadListener {
                    override fun onAdLoaded(ad: RewardedAd) {
                        this@RewardedYandexProvider.rewardedAd = ad
                        this@RewardedYandexProvider::loadContinuation.consumeAndResume(true)
                    }

                    override fun onAdFailedToLoad(error: AdRequestError) {
                        this@RewardedYandexProvider::loadContinuation.consumeAndResume(false)
                    }
                }
                rewardedAdLoader?.loadAd(adRequestConfiguration, adLoadListener)
            }
        }

    override fun onAdShown() {
        this::continuation.consumeAndResume(true)
    }

    override fun onAdFailedToShow(adError: AdError) {
        this::loadContinuation.consumeAndResume(false)
    }

    override fun onAdDismissed() {
    }

    override fun onAdClicked() {
    }

    override fun onAdImpression(impressionData: ImpressionData?) {
    }

    override fun onRewarded(reward: Reward) {

    }
}
