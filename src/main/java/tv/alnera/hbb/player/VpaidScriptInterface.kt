/*
 * Bridges ad events raised by page JavaScript to a WebClientCallback. Each method maps one script
 * call to one PageCallbackEnum value, sometimes with data. It posts the callback to the main
 * thread rather than running it on the thread that invoked the bridge. All callbacks go through
 * one main-looper handler, so they run in the order the script made its calls.
 */
package tv.alnera.hbb.player

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

class VpaidScriptInterface(private val webClientCallback: WebClientCallback) {

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun adSkipped() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_SKIPPED) }
    }

    @JavascriptInterface
    fun adStarted() {
        // A script "started" call is reported as CREATIVE_VIEW, not VIDEO_START.
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.CREATIVE_VIEW) }
    }

    @JavascriptInterface
    fun adStopped() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_STOPPED) }
    }

    @JavascriptInterface
    fun adImpression() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_IMPRESSION) }
    }

    @JavascriptInterface
    fun adVideoStart(duration: Int) {
        // The duration is forwarded unchanged as the callback's data.
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.VIDEO_START, duration) }
    }

    @JavascriptInterface
    fun adVideoFirstQuartile() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.VIDEO_FIRST_QUARTILE) }
    }

    @JavascriptInterface
    fun adVideoMidpoint() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.VIDEO_MIDPOINT) }
    }

    @JavascriptInterface
    fun adVideoThirdQuartile() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.VIDEO_THIRD_QUARTILE) }
    }

    @JavascriptInterface
    fun adVideoComplete() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.VIDEO_COMPLETE) }
    }

    @JavascriptInterface
    fun adClickThru(url: String?) {
        // The URL may be null and is forwarded as data as-is.
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_CLICK_THRU, url) }
    }

    @JavascriptInterface
    fun adUserAcceptInvitation() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.USER_ACCEPT_INVITATION) }
    }

    @JavascriptInterface
    fun adUserMinimize() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.USER_MINIMIZE) }
    }

    @JavascriptInterface
    fun adUserClose() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.USER_CLOSE) }
    }

    @JavascriptInterface
    fun adPaused() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_PAUSED) }
    }

    @JavascriptInterface
    fun adResumed() {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_RESUMED) }
    }

    @JavascriptInterface
    fun adError(error: String = "default error") {
        handler.post { webClientCallback.pageCallback(PageCallbackEnum.AD_ERROR) }
    }

    @JavascriptInterface
    fun adExpandedChange(adExpanded: Boolean) {
        handler.post {
            // On true, AD_EXPAND is reported before adExpanded(true) is called. On false,
            // adUserClose posts a second runnable, so USER_CLOSE runs on a later main-loop turn,
            // after anything already queued.
            when(adExpanded) {
                true -> {
                    webClientCallback.pageCallback(PageCallbackEnum.AD_EXPAND)
                    webClientCallback.adExpanded(adExpanded)
                }
                else -> adUserClose()
            }
        }
    }

    companion object {
        const val interfaceName = "VpaidTracking"
    }
}
