/*
 * Holds the SDK interstitial chosen by InterstitialFactory and lets a loader start it and attach a
 * listener to it. Its own callbacks forward to the listener stored on the SDK object and then
 * clear it, so each notification is sent only once.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk

import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.InterstitialLoaderListener
import ru.alnera.ads.models.adsdata.FullScreenBlock

/**
 * Class for using
 * [BaseAdInterstitial]: serves as the base interface
 */
internal class InterstitialManager(
    appCompatActivity: AppCompatActivity,
    fullScreenBlock: FullScreenBlock,
): InterstitialLoaderListener {

    /**
     * Built once at construction and never reassigned here; it is null when the factory has no
     * class for the block's typeSdk.
     */
    var interstitialAd: BaseAdInterstitial? = InterstitialFactory.build(appCompatActivity, fullScreenBlock)
        private set

    fun loadInterstitial() {
        interstitialAd?.load()
    }

    override fun onInterstitialLoaded() {
        interstitialAd?.interstitialLoaderListener?.onInterstitialLoaded()
        interstitialAd?.interstitialLoaderListener = null
    }

    override fun onInterstitialFailure(message: String) {
        interstitialAd?.interstitialLoaderListener?.onInterstitialFailure(message)
        interstitialAd?.interstitialLoaderListener = null
    }

    fun setInterstitialListener(interstitialLoaderListener: InterstitialLoaderListener) {
        // The listener is stored on the SDK object, so with a null interstitialAd it is dropped.
        interstitialAd?.interstitialLoaderListener = interstitialLoaderListener
    }
}
