package alnera.ru.yandexvpaid.webview

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import alnera.ru.domain.utils.LogD
import alnera.ru.yandexvpaid.VpaidSlot

/**
 * How long a load waits before onException. Nothing in this class cancels it on AdCached; only
 * removeTimeout or stop do.
 */
private const val LOAD_TIMEOUT_MS = 10_000L
private const val CONTROLLER = "window.myAdController"

/**
 * The web view that runs the Yandex VPAID container page: the page reports its VPAID events
 * through the "Android" interface, and the player drives it through window.myAdController. A load
 * that brings no cached ad within the timeout ends in onException.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class YandexVpaidWebView(
    private val playerName: String,
    private val vpaidSlot: VpaidSlot,
    activity: AppCompatActivity
) : WebView(activity) {

    private val tag = "YandexVpaidWebView[$playerName:$vpaidSlot]"
    /**
     * Main-looper handler, so page events and the timeout all reach the callback on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var callback: YandexVpaidTrackingCallback? = null
    private var isTarget = false
    /**
     * Goes to whatever callback is current; after stop it is null and nothing is called.
     */
    private val timeout = Runnable {
        LogD.e(tag, "load timeout")
        callback?.onException()
    }

    init {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        // 0 is fully transparent, so what lies behind the view shows through until the ad draws.
        setBackgroundColor(0)
        webViewClient = WebViewClient()
        // The page calls its events through this name, so it must match the page's script.
        addJavascriptInterface(Bridge(), "Android")
    }

    fun load(url: String, callback: YandexVpaidTrackingCallback, isTarget: Boolean) {
        this.callback = callback
        this.isTarget = isTarget
        // Each load posts another timeout. removeCallbacks clears every pending one at once.
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        loadUrl(url)
    }

    fun removeTimeout() {
        handler.removeCallbacks(timeout)
    }

    fun updateState() {
        evaluateJavascript("$CONTROLLER.getAdPlayingState()") { value ->
            LogD.d(tag, "playing state $value")
        }
    }

    fun show() {
        evaluateJavascript("$CONTROLLER.startAd()", null)
    }

    fun pause() {
        evaluateJavascript("$CONTROLLER.pauseAd()", null)
    }

    fun resume() {
        evaluateJavascript("$CONTROLLER.resumeAd()", null)
    }

    fun stop() {
        removeTimeout()
        evaluateJavascript("$CONTROLLER.stopAd()", null)
        // Cleared last, so events the page sends in answer to stopAd are dropped in dispatch.
        callback = null
    }

    private inner class Bridge {
        /**
         * One VPAID event of the page by its name, e.g. "AdLoaded" or "AdVideoFirstQuartile";
         * value carries the error text or the skippable state.
         */
        @JavascriptInterface
        fun onEvent(name: String, value: String?) {
            // JavascriptInterface calls arrive on a WebView thread. Posting moves dispatch to the
            // main thread, where callback is set and cleared.
            handler.post { dispatch(name, value) }
        }
    }

    private fun dispatch(name: String, value: String?) {
        // Events before load or after stop find no callback and are ignored.
        val callback = callback ?: return
        when (name) {
            "AdLoaded" -> callback.onLoaded()
            "AdCached" -> callback.onAdCached()
            "AdStarted" -> callback.onAdStarted(isTarget)
            "AdImpression" -> callback.onAdPodImpression()
            "AdPodStarted" -> callback.onAdPodStarted()
            "AdVideoFirstQuartile" -> callback.onAdPodVideoFirstQuartile()
            "AdVideoMidpoint" -> callback.onAdPodVideoMidpoint()
            "AdVideoThirdQuartile" -> callback.onAdPodVideoThirdQuartile()
            "AdVideoComplete" -> callback.onAdPodComplete()
            "AdClickThru" -> callback.onAdClickThru()
            "AdSkipped" -> callback.onAdPodSkipped()
            "AdSkippable" -> callback.onAdSkippable()
            "AdSkippableStateChange" -> callback.onAdSkippableStateChange(value == "true")
            "AdSizeChange" -> callback.onAdContentSizeChange()
            "AdPlayingStateChange" -> callback.onAdPlayingStateChange()
            "AdStopped" -> callback.onAdStopped()
            "AdPodStopped" -> callback.onAdPodStopped()
            "AdPodClose" -> callback.onAdPodClose()
            "AdError" -> if (value.isNullOrEmpty()) callback.onAdPodError() else callback.onAdPodError(value)
            else -> LogD.d(tag, "unknown event $name")
        }
    }
}
