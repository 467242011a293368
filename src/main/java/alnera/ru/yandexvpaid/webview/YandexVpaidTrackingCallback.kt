package alnera.ru.yandexvpaid.webview

/**
 * The VPAID events of the ad page, as YandexVpaidWebView hands them on.
 */
interface YandexVpaidTrackingCallback {
    /**
     * Called on the main thread, from YandexVpaidWebView's dispatch.
     */
    fun onLoaded()
    fun onAdStarted(isTarget: Boolean)
    fun onAdClickThru()
    fun onAdPodSkipped()
    fun onAdStopped()
    /**
     * The page's AdError arrives here with its text; with no or empty text, the no-argument
     * overload is called instead.
     */
    fun onAdPodError(error: String)
    fun onAdPodError()
    fun onAdContentSizeChange()
    fun onAdPlayingStateChange()
    fun onAdPodClose()
    fun onAdPodComplete()
    fun onAdPodImpression()
    fun onAdPodStarted()
    fun onAdSkippable()
    fun onAdPodStopped()
    fun onAdPodVideoFirstQuartile()
    fun onAdPodVideoMidpoint()
    fun onAdPodVideoThirdQuartile()
    fun onAdSkippableStateChange(skippable: Boolean)
    fun onException()
    fun onAdCached()
}
