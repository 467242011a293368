package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base

/**
 * What happens to an interstitial on screen.
 */
internal interface InterstitialDisplayingListener {
    fun onShow()

    fun onClose()

    fun onClick()

    /**
     * error is a message text, not a code.
     */
    fun onError(error: String)
}
