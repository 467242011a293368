/*
 * Bridges a VPAID ad object in the WebView's JavaScript to a VPaidEventListener. registerEvents
 * injects one JavaScript callback per event and subscribes it on the global vpaidAd object. Each
 * callback calls the method named after its event on this object, which VPaidView exposes under
 * androidVpaidEvents. So registerEvents must run after vpaidAd is defined in the page, and each
 * event constant's value, wrapped as on…Event, must match a method here. The annotated methods run
 * on the WebView's JavaScript bridge thread, not the main thread, and only forward to the
 * listener.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.webkit.JavascriptInterface
import android.webkit.WebView

import ru.valvoro.extensions.executeJs
import ru.valvoro.models.VPAIDEvents

/**
 * Holds the WebView that scripts are injected into and the listener that every bridge call
 * forwards to.
 */
internal class VPaidEventController(
        private val webView: WebView,
        private val eventListener: VPaidEventListener,
) {
    /**
     * playerHandles arrives as text. Only the word true, in any letter case, becomes true; null or
     * anything else becomes false.
     */
    @JavascriptInterface
    fun onAdClickThruEvent(url: String?, id: String?, playerHandles: String?) {
        eventListener.onAdClickThru(url, id, playerHandles?.toBoolean() ?: false)
    }

    /**
     * The message, made into JSON by the injected callback, is dropped here. The listener only
     * learns that an error happened.
     */
    @JavascriptInterface
    fun onAdErrorEvent(message: String) {
        eventListener.onAdError()
    }

    @JavascriptInterface
    fun onAdImpressionEvent() {
        eventListener.onAdImpression()
    }

    @JavascriptInterface
    fun onAdLoadedEvent() {
        eventListener.onAdLoaded()
    }

    @JavascriptInterface
    fun onAdPausedEvent() {
        eventListener.onAdPaused()
    }

    @JavascriptInterface
    fun onAdPlayingEvent() {
        eventListener.onAdPlaying()
    }

    @JavascriptInterface
    fun onAdSkippedEvent() {
        eventListener.onAdSkipped()
    }

    @JavascriptInterface
    fun onAdStartedEvent() {
        eventListener.onAdStarted()
    }

    @JavascriptInterface
    fun onAdStoppedEvent() {
        eventListener.onAdStopped()
    }

    @JavascriptInterface
    fun onAdUserAcceptInvitationEvent() {
        eventListener.onAdUserAcceptInvitation()
    }

    @JavascriptInterface
    fun onAdUserCloseEvent() {
        eventListener.onAdUserClose()
    }

    @JavascriptInterface
    fun onAdUserMinimizeEvent() {
        eventListener.onAdUserMinimize()
    }

    @JavascriptInterface
    fun onAdVideoCompleteEvent() {
        eventListener.onAdVideoComplete()
    }

    @JavascriptInterface
    fun onAdVideoFirstQuartileEvent() {
        eventListener.onAdVideoFirstQuartile()
    }

    @JavascriptInterface
    fun onAdVideoMidPointEvent() {
        eventListener.onAdVideoMidPoint()
    }

    @JavascriptInterface
    fun onAdVideoThirdQuartileEvent() {
        eventListener.onAdVideoThirdQuartile()
    }

    @JavascriptInterface
    fun onAdVolumeChangeEvent() {
        eventListener.onAdVolumeChange()
    }

    /**
     * Defines a global callback named after the event, then subscribes it. The two scripts must
     * run in this order. For a value such as AdPaused, the callback is onAdPausedCallback and it
     * calls onAdPausedEvent. The null third argument is the subscribe context.
     */
    private fun registerEventWithoutParams(eventName: String) {
        webView.executeJs("""
            var on${eventName}Callback = function(){
                $jsNsVpaidEvents.on${eventName}Event()
            }
            """)

        webView.executeJs("""$vpaidJsVar.subscribe(on${eventName}Callback, "${eventName}", null)""")
    }

    /**
     * Same pattern, but the callback passes the click url, id and playerHandles through unchanged.
     */
    private fun registerAdClickThruEvent() {
        webView.executeJs("""
            var onAdClickThruCallback = function(url, id, playerHandles){
                $jsNsVpaidEvents.onAdClickThruEvent(url, id, playerHandles)
            }
            """)

        webView.executeJs("$vpaidJsVar.subscribe(onAdClickThruCallback, \"AdClickThru\", null)")
    }

    /**
     * The error message is turned into a JSON string before it crosses the bridge, since
     * onAdErrorEvent takes one string.
     */
    private fun registerOnAdErrorEvent() {
        webView.executeJs("""
            var onAdErrorCallback = function(message){
                $jsNsVpaidEvents.onAdErrorEvent(JSON.stringify(message));
            }
            """)
        webView.executeJs("$vpaidJsVar.subscribe(onAdErrorCallback, \"AdError\", null)")
    }

    /**
     * Subscribes fifteen events that carry no parameters, plus click-through and error.
     */
    fun registerEvents() {
        registerEventWithoutParams(VPAIDEvents.AD_LOADED)
        registerEventWithoutParams(VPAIDEvents.AD_STOPPED)
        registerEventWithoutParams(VPAIDEvents.AD_SKIPPED)
        registerEventWithoutParams(VPAIDEvents.AD_PAUSED)
        registerEventWithoutParams(VPAIDEvents.AD_PLAYING)
        registerEventWithoutParams(VPAIDEvents.AD_STARTED)
        registerEventWithoutParams(VPAIDEvents.AD_USER_CLOSE)

        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_FIRST_QUARTILE)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_MID_POINT)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_THIRD_QUARTILE)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_COMPLETE)
        registerEventWithoutParams(VPAIDEvents.AD_USER_ACCEPT_INVITATION)
        registerEventWithoutParams(VPAIDEvents.AD_USER_MINIMIZE)
        registerEventWithoutParams(VPAIDEvents.AD_IMPRESSION)
        registerEventWithoutParams(VPAIDEvents.AD_VOLUME_CHANGE)
        registerAdClickThruEvent()
        registerOnAdErrorEvent()
    }
}
