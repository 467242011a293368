/*
 * Turns the callback-based Yandex interstitial ad SDK into two suspending calls. loadAd fetches
 * one ad and caches it in interstitialAd. showAd displays the cached ad and suspends until it is
 * dismissed or fails to show. Each SDK listener resumes the continuation held in a field, then
 * clears that field. Both calls run on the main dispatcher, so the fields are only touched there,
 * and showAd can return true only after a successful loadAd.
 */
package com.ralvofen.kinolenta.ads.unlock

import android.app.Activity
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class UnlockYandexProvider(
    private val activity: Activity,
    private val adUnitId: String,
    private val loadTimeout: Long,
) : UnlockAdProvider {
    /**
     * Holds at most one loaded, not-yet-shown ad; cleared after every show attempt, so each ad is
     * shown once.
     */
    private var interstitialAd: InterstitialAd? = null
    private var loadContinuation: CancellableContinuation<Boolean>? = null
    private var showContinuation: CancellableContinuation<Boolean>? = null

    override suspend fun loadAd(): Boolean {
        return withContext(Dispatchers.Main.immediate) {
            // A cached ad counts as loaded, so repeated calls before a show send no new request.
            if (interstitialAd != null) return@withContext true
            // If neither callback arrives within loadTimeout milliseconds, the block yields null
            // and the elvis below turns it into false.
            withTimeoutOrNull(loadTimeout) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    loadContinuation = cont
                    val loader = InterstitialAdLoader(activity)
                    loader.loadAd(
                        AdRequest.Builder(adUnitId).build(),
                        object : InterstitialAdLoadListener {
                            override fun onAdLoaded(ad: InterstitialAd) {
                                // Stored before resuming, so the ad is in place when loadAd
                                // returns true.
                                interstitialAd = ad
                                loadContinuation?.resume(true)
                                loadContinuation = null
                            }

                            override fun onAdFailedToLoad(error: AdRequestError) {
                                loadContinuation?.resume(false)
                                loadContinuation = null
                            }
                        },
                    )
                }
            } ?: false
        }
    }

    override suspend fun showAd(): Boolean {
        return withContext(Dispatchers.Main.immediate) {
            // With no prior successful load, this returns false without calling the SDK.
            val ad = interstitialAd ?: return@withContext false
            suspendCancellableCoroutine<Boolean> { cont ->
                showContinuation = cont
                ad.setAdEventListener(object : InterstitialAdEventListener {
                    override fun onAdShown() {
                    }

                    override fun onAdDismissed() {
                        // Resumes only once the user closes the ad, not when it appears, since
                        // onAdShown does nothing.
                        showContinuation?.resume(true)
                        showContinuation = null
                        interstitialAd = null
                    }

                    override fun onAdFailedToShow(adError: AdError) {
                        showContinuation?.resume(false)
                        showContinuation = null
                        interstitialAd = null
                    }

                    override fun onAdClicked() {
                    }

                    override fun onAdImpression(impressionData: ImpressionData?) {
                    }
                })
                // Called after the listener is set, so the coroutine is already waiting for the
                // dismissal or failure callback.
                ad.show(activity)
            }
        }
    }
}
