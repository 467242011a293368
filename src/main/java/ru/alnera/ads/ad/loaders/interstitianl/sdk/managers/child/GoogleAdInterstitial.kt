/*
 * Wraps a Google Mobile Ads interstitial. Construction initializes MobileAds and applies its
 * request settings. load fetches an ad, stores it in interstitialAd, and reports the result once
 * through the loader listener before dropping it. show attaches the shared InterstitialCallback
 * and displays the stored ad on the main thread. Until a load succeeds, interstitialAd is null and
 * show displays nothing.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.models.adsdata.FullScreenBlock

internal class GoogleAdInterstitial(
    appCompatActivity: AppCompatActivity,
    fullScreenBlock: FullScreenBlock
) : BaseAdInterstitial(appCompatActivity, fullScreenBlock) {

    /**
     * Stays null until the first successful load; a later success replaces it, and a failed load
     * leaves any earlier ad in place.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Built once and reused for every load call.
     */
    private val interstitialRequest: AdRequest = AdRequest.Builder().build()
    private val callback = InterstitialCallback()

    init {
        // These are static MobileAds calls, so they run again for every wrapper created; the app
        // volume reported to the SDK is 0.3 on a 0 to 1 scale.
        MobileAds.initialize(appCompatActivity.baseContext)
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
        MobileAds.setAppVolume(0.3f)
    }

    override fun show() {
        // Posting to the main looper lets show be called from any thread; the null check happens
        // when the posted block runs, not when show is called.
        Handler(Looper.getMainLooper()).post {
            interstitialAd?.let {
                // The callback is attached just before showing, so display events reach whichever
                // interstitialDisplayingListener is set when each event fires.
                it.fullScreenContentCallback = callback
                it.show(appCompatActivity)
            }
        }
    }

    override fun load() {
        InterstitialAd.load(
            appCompatActivity.baseContext,
            fullScreenBlock.code,
            interstitialRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    // The parameter shadows the field, so the qualified this is needed to store
                    // the loaded ad.
                    this@GoogleAdInterstitial.interstitialAd = interstitialAd
                    interstitialLoaderListener?.onInterstitialLoaded()
                    interstitialLoaderListener = null
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    interstitialLoaderListener?.onInterstitialFailure(error.message)
                    interstitialLoaderListener = null
                }
            }
        )
    }

    inner class InterstitialCallback : FullScreenContentCallback() {

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            interstitialDisplayingListener?.onError(adError.message)
        }

        override fun onAdDismissedFullScreenContent() {
            interstitialDisplayingListener?.onClose()
        }

        /**
         * onShow is driven by the impression rather than by onAdShowedFullScreenContent, which is
         * left empty.
         */
        override fun onAdImpression() {
            interstitialDisplayingListener?.onShow()
        }

        override fun onAdClicked() {
            interstitialDisplayingListener?.onClick()
        }

        override fun onAdShowedFullScreenContent() {}

    }
}
