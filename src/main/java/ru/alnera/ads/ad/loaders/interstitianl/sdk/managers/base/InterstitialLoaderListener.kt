package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base

/**
 * The answer of an interstitial SDK to a load.
 */
internal interface InterstitialLoaderListener {
    fun onInterstitialLoaded()

    /**
     * message is the failure text passed on from the SDK.
     */
    fun onInterstitialFailure(message: String)
}
