/*
 * Wraps an AppLovin MAX interstitial as a suspendable load/show pair by parking coroutine
 * continuations that the MaxAdListener callbacks later resume. loadAd initializes the SDK if
 * needed, creates the interstitial and waits up to loadTimeout for onAdLoaded or onAdLoadFailed.
 * showAd then waits for onAdHidden or onAdDisplayFailed. Both suspend functions and the callbacks
 * share the continuation fields and the interstitial. Each displayed ad's revenue is forwarded to
 * Adjust.
 */
package com.ralvofen.kinolenta.ads.unlock

import android.app.Activity
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class UnlockApplovinProvider(
    private val activity: Activity,
    private val sdkKey: String,
    private val adUnitId: String,
    private val loadTimeout: Long
) : UnlockAdProvider, MaxAdListener {

    companion object {
        private const val TAG = "UnlockApplovinProvider"
    }

    /**
     * Holds the pending load result, set inside loadAd's suspension and then resumed and cleared
     * by the load callbacks.
     */
    private var loadContinuation: CancellableContinuation<Boolean>? = null
    private var showContinuation: CancellableContinuation<Boolean>? = null
    /**
     * Stays null until createAndLoadAd runs, which may wait for SDK initialization to finish.
     */
    private var interstitialAd: MaxInterstitialAd? = null

    override suspend fun loadAd(): Boolean = withContext(Dispatchers.Main.immediate) {
        Log.d(TAG, "loadAd() called, adUnitId=$adUnitId")
        // An ad that is already ready returns true without touching the SDK, for example one
        // reloaded after the previous ad was hidden.
        if (interstitialAd?.isReady == true) {
            Log.d(TAG, "loadAd() existing ad already ready, skipping load")
            return@withContext true
        }
        // A timeout yields null, which the last line of this block maps to false.
        val result = withTimeoutOrNull(loadTimeout) {
            suspendCancellableCoroutine<Boolean> { cont ->
                loadContinuation = cont
                val sdk = AppLovinSdk.getInstance(activity)
                Log.d(TAG, "loadAd() sdk.isInitialized=${sdk.isInitialized}")
                // Initialization is asynchronous, so ad creation moves into the init callback.
                if (!sdk.isInitialized) {
                    Log.d(TAG, "loadAd() initializing AppLovin sdk")
                    sdk.initialize(
                        AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
                            .setMediationProvider("max")
                            .build(),
                        object : AppLovinSdk.SdkInitializationListener {
                            override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
                                Log.d(TAG, "loadAd() sdk initialized, creating ad")
                                createAndLoadAd()
                            }
                        }
                    )
                } else {
                    createAndLoadAd()
                }
            }
        }
        Log.d(TAG, "loadAd() finished, result=$result (null means timeout after ${loadTimeout}ms)")
        result ?: false
    }

    private fun createAndLoadAd() {
        Log.d(TAG, "createAndLoadAd() creating MaxInterstitialAd for $adUnitId")
        // Each call replaces the interstitial and registers this object as its listener before
        // requesting the load.
        interstitialAd = MaxInterstitialAd(adUnitId, activity).also {
            it.setListener(this)
            it.loadAd()
            Log.d(TAG, "createAndLoadAd() loadAd() requested")
        }
    }

    override suspend fun showAd(): Boolean = withContext(Dispatchers.Main.immediate) {
        Log.d(TAG, "showAd() called")
        val ad = interstitialAd ?: run {
            Log.d(TAG, "showAd() interstitialAd is null, returning false")
            return@withContext false
        }
        // Returns false without suspending when the ad is not ready.
        if (!ad.isReady) {
            Log.d(TAG, "showAd() ad is not ready, returning false")
            return@withContext false
        }
        // There is no timeout here, so the call stays suspended until onAdHidden or
        // onAdDisplayFailed resumes it.
        suspendCancellableCoroutine<Boolean> { cont ->
            showContinuation = cont
            Log.d(TAG, "showAd() calling ad.showAd()")
            ad.showAd(activity)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d(TAG, "onAdLoaded() adUnitId=${ad.adUnitId} networkName=${ad.networkName}")
        // The load continuation is resumed only once the current interstitial reports ready, and
        // otherwise it stays pending.
        if (interstitialAd?.isReady != true) return
        loadContinuation?.resume(true)
        loadContinuation = null
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.d(
            TAG,
            "onAdLoadFailed() adUnitId=$adUnitId code=${error.code} message=${error.message} " +
                    "mediatedNetworkErrorCode=${error.mediatedNetworkErrorCode} " +
                    "mediatedNetworkErrorMessage=${error.mediatedNetworkErrorMessage}"
        )
        loadContinuation?.resume(false)
        loadContinuation = null
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d(TAG, "onAdDisplayed() adUnitId=${ad.adUnitId} networkName=${ad.networkName} revenue=${ad.revenue}")

        // Revenue is reported in USD, with the network, unit and placement taken from the
        // displayed ad.
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
        adjustAdRevenue.setRevenue(ad.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
        adjustAdRevenue.setAdRevenuePlacement(ad.placement)

        // Track ad revenue
        Adjust.trackAdRevenue(adjustAdRevenue)
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d(TAG, "onAdHidden() adUnitId=${ad.adUnitId}")
        // Closing the ad counts as a successful show. The same interstitial then starts loading
        // again, so the next loadAd can return at once.
        showContinuation?.resume(true)
        showContinuation = null
        interstitialAd?.loadAd()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d(TAG, "onAdDisplayFailed() adUnitId=${ad.adUnitId} code=${error.code} message=${error.message}")
        showContinuation?.resume(false)
        showContinuation = null
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d(TAG, "onAdClicked() adUnitId=${ad.adUnitId}")
    }
}
