/*
 * Plays one VPAID creative in a WebView and turns its events into VAST tracking hits and listener
 * callbacks. prepare builds the tracking map, sets up the WebView with two JavaScript bridges, and
 * loads generated HTML that pulls in the ad script. When the page finishes, startJs gets the ad
 * object, subscribes the events and calls initAd, and AdLoaded then triggers startAd. play
 * suspends on a channel until close is signalled by AdStopped, AdSkipped or AdUserClose. Clicks go
 * through the host's confirmation before any link opens, and the ad pauses around that step.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManagerImpl
import ru.valvoro.extensions.executeJs
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VPAIDEvents
import ru.valvoro.models.VPaidModel
import kotlin.coroutines.CoroutineContext

/**
 * Name under which this view is exposed to page scripts. The injected volume calls use it.
 */
internal val jsNsVpaidView = "androidVpaidView"

/**
 * Name of the VPaidEventController bridge. The callbacks that the controller injects call their
 * methods through it.
 */
internal val jsNsVpaidEvents = "androidVpaidEvents"

/**
 * Global JavaScript variable that holds the VPAID ad object. Every injected call goes through it,
 * so startJs must define it before anything else.
 */
internal val vpaidJsVar = "vpaidAd"

class VPaidView(context: Context): FrameLayout(context), AdView, VPaidEventListener, CoroutineScope {

    private lateinit var eventController: VPaidEventController
    /**
     * Set by the AdPlaying, AdStarted and AdPaused events. The touch and window-focus handlers
     * read it to choose between resume and pause.
     */
    private var isPlaying = false
    /**
     * Last volume reported by the page. Because it starts at 0, the first positive report counts
     * as an unmute.
     */
    private var lastVolume = 0.0
    private lateinit var model: VPaidModel
    private var needsToBePaused = false
    private var settings: VastSettings? = null
    /**
     * Maps a VPAID event name to a VAST tracking event. Filled in prepare and read by track.
     */
    private lateinit var vastEventMap: Map<String, TrackingEvent>
    private lateinit var webView: WebView
    /**
     * Cancelled in release, which also cancels any close that is still waiting to send.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    override var multicast = MulticastDelegate<AdViewListener>()
    /**
     * Rendezvous channel: close's send waits until play is receiving, and play returns after the
     * first value.
     */
    private var channel = Channel<Boolean>()

    init {
        setBackgroundColor(Color.parseColor("#000000"))
    }

    /**
     * Suspends until close sends. VASTHolderView's launch waits on this call.
     */
    override suspend fun play() {
        channel.receive()
    }

    override fun prepare(data: Any?, adSettings: AdSettings) {
        val vpaidModel = data as? VPaidModel ?: return
        model = vpaidModel
        vastEventMap = generateTrackingEventMap(model.trackingEvents)
        prepareWebView()
        settings = adSettings as? VastSettings

        addView(webView)

        webView.loadDataWithBaseURL("http://localhost/", generateHTML(model.content),"text/html", null,null)
    }

    private fun prepareWebView() {
        webView = WebView(context)
        // The controller needs the WebView, so the WebView is created first.
        eventController = VPaidEventController(webView, this)

        // Exposes this view and the event controller to page scripts under the two bridge names.
        webView.addJavascriptInterface(this, jsNsVpaidView)
        webView.addJavascriptInterface(eventController, jsNsVpaidEvents)
        webView.setBackgroundColor(Color.parseColor("#000000"))
        webView.clearCache(true)
        webView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setInitialScale(1)
        webView.id = Math.random().toInt()
        webView.webViewClient = webViewClient
        // a tap on a paused ad resumes it
        webView.setOnTouchListener { _, _ ->
            if(!isPlaying) {
                resume()
                return@setOnTouchListener true
            }
            // While the ad is playing, touches return false and reach the page as usual.
            return@setOnTouchListener false
        }
        // JavaScript must be on for the VPAID script. Media may start without a user gesture, the
        // cache is bypassed, DOM storage is on, and mixed content is allowed on API 21+.
        webView.settings.apply {
            javaScriptEnabled = true
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                mediaPlaybackRequiresUserGesture = false
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
            }
            loadWithOverviewMode = true
            useWideViewPort = true
            setAppCacheEnabled(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            domStorageEnabled = true
            allowFileAccess = true
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
                setSupportMultipleWindows(true)
        }
    }

    /**
     * Stops every navigation inside the page from loading; the link URL goes to the confirmation
     * flow instead. Once any navigation has been caught, later page loads no longer rerun startJs.
     */
    private val webViewClient = object: WebViewClient() {
        private var isRedirect = false

        // startJs runs only for the first page load.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if(!isRedirect)
                startJs()
        }

        // API 24+ variant. Returning true stops the WebView from navigating.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            showDialog(url)
            isRedirect = true
            return true
        }

        // Variant that takes a string URL, handled the same way.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            showDialog(uri)
            isRedirect = true
            return true
        }
    }

    /**
     * Destroys the WebView only if prepare created it, then cancels this view's scope. Tracking
     * hits already launched in GlobalScope keep running.
     */
    override fun release() {
        if(::webView.isInitialized)
            webView.destroy()
        coroutineContext.cancel()
    }

    /**
     * Ignored unless the player is asked to handle it. A missing url, or the text undefined that a
     * JavaScript undefined turns into, falls back to the first video click's url.
     */
    override fun onAdClickThru(url: String?, id: String?, playerHandles: Boolean) {
        if(!playerHandles) // false - не обрабатываем
            return
        if(url == "undefined" || url.isNullOrEmpty()) {
            if (model.videoClicks.isNotEmpty())
                showDialog(model.videoClicks.first()?.clickUrl ?: Uri.parse(""))
        }
        else showDialog(Uri.parse(url))
    }

    override fun onAdError() {
        multicast {
            it.onAdError(this@VPaidView)
        }
    }

    override fun onAdImpression() {
        // Hits every CustomTracking extension URI and every impression URL.
        model.extensions.mapNotNull {
            (it as? Extension.CustomTracking)?.value
        }.plus(
            model.impressions.map { url ->
                Uri.parse(url)
            }).forEach {
                hitUrl(it)
            }
    }

    override fun onAdLoaded() {
        // Starts the ad only after it has reported AdLoaded following initAd.
        webView.executeJs("$vpaidJsVar.startAd()")
    }

    override fun onAdPaused() {
        isPlaying = false
        track("AdPaused")
    }

    override fun onAdPlaying() {
        isPlaying = true
        track("AdPlaying")
    }

    /**
     * Hits every SkipAd extension URL, tracks the skip, then closes so that play returns.
     */
    override fun onAdSkipped() {
        model.extensions.filter {
            it is Extension.SkipAd
        }.forEach {
            (it as? Extension.SkipAd)?.value?.let {
                hitUrl(it)
            }
        }
        track("AdSkipped")
        close()
    }

    /**
     * Pauses at once if the host activity window is not showing. It then asks the page for the
     * volume, so lastVolume starts from the real value. AdStarted maps to the creativeView
     * tracking event.
     */
    override fun onAdStarted() {
        isPlaying = true
        if(!isWindowShown()) pause()
        webView.executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
        track("AdStarted")
    }

    /**
     * Only ComplexSettings carries activityContext. With any other settings, with no settings, or
     * with a context that is not an Activity, the result is false, and onAdStarted then pauses the
     * ad.
     */
    private fun isWindowShown(): Boolean {
        val internalSettings = this.settings
        val closure: (() -> Context)? = if(internalSettings != null) {
            if(internalSettings is ComplexSettings) {
                internalSettings.activityContext
            } else null
        } else null
        val context = closure?.invoke()
        return (context as? Activity)?.window?.decorView?.isShown ?: false
    }

    /**
     * Ends play without a tracking hit.
     */
    override fun onAdStopped() {
        close()
    }

    override fun onAdUserAcceptInvitation() {
        track("AdUserAcceptInvitation")
    }

    override fun onAdUserClose() {
        track("AdUserClose")
        close()
    }

    override fun onAdUserMinimize() {
        track("AdUserMinimize")
    }

    /**
     * Reports the finish to listeners and tracks completion, but does not close. play keeps
     * waiting for a stop, skip or user close.
     */
    override fun onAdVideoComplete() {
        multicast {
            it.onAdFinished(this@VPaidView)
        }
        track("AdVideoComplete")
    }

    override fun onAdVideoFirstQuartile() {
        track("AdVideoFirstQuartile")
    }
    override fun onAdVideoMidPoint() {
        track("AdVideoMidPoint")
    }

    override fun onAdVideoThirdQuartile() {
        track("AdVideoThirdQuartile")
    }

    /**
     * The page reads the volume and calls back onVolumeData through the view bridge.
     */
    override fun onAdVolumeChange() {
        webView.executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if(needsToBePaused) {
            pause()
            needsToBePaused = false
        }
    }

    /**
     * Tracks changes only: 0.5 then 0.0 tracks AdMute, 0.0 then 0.7 tracks AdUnMute, and 0.5 then
     * 0.3 tracks nothing. Runs on the bridge thread.
     */
    @JavascriptInterface
    fun onVolumeData(volume: Double) {
        if(lastVolume > 0 && volume == 0.0) track("AdMute")
        if(lastVolume == 0.0 && volume > 0) track("AdUnMute")
        lastVolume = volume
    }

    /**
     * Pauses on focus loss only while the ad is playing. Regaining focus always resumes.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if(!hasWindowFocus && isPlaying) {
            pause()
        }

        if(hasWindowFocus) {
            resume()
        }
    }

    /**
     * Sends from a coroutine on Default, since a rendezvous send waits for play to receive.
     */
    private fun close() {
        launch(Dispatchers.Default) {
            channel.send(true)
        }
    }

    /**
     * Value of the first Exclusive extension, or false when there is none.
     */
    override suspend fun getMeta(): AdMeta {
        val isExclusive = model.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false
        return VastAdMeta(isExclusive)
    }

    /**
     * Keys are VPAID event names and values are VAST tracking events of the matching type. Null
     * entries and other types are skipped, and a later event of a type replaces an earlier one.
     * Only the stored type matters later, since track hits every event of that type.
     */
    private fun generateTrackingEventMap(listTrackingEvent: List<TrackingEvent?>): Map<String, TrackingEvent> {
        val map = mutableMapOf<String, TrackingEvent>()
        listTrackingEvent.forEach {
            when (it?.type) {
                TrackingEvent.EventType.creativeView -> {
                    map[VPAIDEvents.AD_STARTED] = it
                }
                TrackingEvent.EventType.skip -> {
                    map[VPAIDEvents.AD_SKIPPED] = it
                }
                TrackingEvent.EventType.start -> {
                    map[VPAIDEvents.AD_VIDEO_START] = it
                }
                TrackingEvent.EventType.firstQuartile -> {
                    map[VPAIDEvents.AD_VIDEO_FIRST_QUARTILE] = it
                }
                TrackingEvent.EventType.midpoint -> {
                    map[VPAIDEvents.AD_VIDEO_MID_POINT] = it
                }
                TrackingEvent.EventType.thirdQuartile -> {
                    map[VPAIDEvents.AD_VIDEO_THIRD_QUARTILE] = it
                }
                TrackingEvent.EventType.complete -> {
                    map[VPAIDEvents.AD_VIDEO_COMPLETE] = it
                }
                TrackingEvent.EventType.acceptInvitation -> {
                    map[VPAIDEvents.AD_USER_ACCEPT_INVITATION] = it
                }
                TrackingEvent.EventType.collapse -> {
                    map[VPAIDEvents.AD_USER_MINIMIZE] = it
                }
                TrackingEvent.EventType.close -> {
                    map[VPAIDEvents.AD_USER_CLOSE] = it
                }
                TrackingEvent.EventType.pause -> {
                    map[VPAIDEvents.AD_PAUSED] = it
                }
                TrackingEvent.EventType.resume -> {
                    map[VPAIDEvents.AD_PLAYING] = it
                }
                TrackingEvent.EventType.mute -> {
                    map[VPAIDEvents.AD_MUTE] = it
                }
                TrackingEvent.EventType.unmute -> {
                    map[VPAIDEvents.AD_UNMUTE] = it
                }
                else -> {}
            }
        }
        return map.toMap()
    }

    /**
     * Loads model.content as the script source and sizes the slot by the creative's aspect ratio.
     * For example, 640 by 360 gives a height of 56.25vw and a max-width of about 177.78vh, so the
     * slot fits the screen both ways and stays centred.
     */
    private fun generateHTML(script: String): String {
        return """
        <html>
            <head>
                <script src="$script"></script>
                <meta name="viewport" content="width=device-width
                    height=device-height
                    initial-scale=1.0, 
                    maximum-scale=1.0, 
                    user-scalable=no"></meta>
                <style>
                    html {
                      position: relative;
                      display: inline-block;
                    }
                    body {
                        background: black;
                        position: relative;
                        display: block;
                        width: 100%;
                        height: 100%;
                        vertical-align: middle;
                        text-align: center;
                        margin: 0;
                    }
                    #vpaid-slot, #vpaid-slot > * {
                        width: 100vw !important;
                        height: ${100 * model.parameters.height.toDouble()/model.parameters.width}vw !important; 
                        max-height: 100vh !important;
                        max-width: ${100 * model.parameters.width.toDouble()/model.parameters.height}vh !important; 
                        margin: auto;
                        position: absolute;
                        top:0;bottom:0;
                        left:0;right:0;
                    }
                </style>
            </head>
            <body>
                <div id="vpaid-slot">
                     <video playsinline id="video-slot"></video>
                </div>
            </body>
        </html>
    """
    }

    /**
     * The order is required: the ad object must exist before events subscribe to it, and
     * creativeData and environmentVars must be defined before initAd reads them.
     */
    private fun startJs() {
        webView.executeJs("var $vpaidJsVar = window.getVPAIDAd()")
        eventController.registerEvents()
        // Newlines and tabs are removed, then JSONObject.quote escapes the rest into a JavaScript
        // string literal.
        val adParameters = model.parameters.creativeData.filterNot {
            (it == '\n') || (it == '\t')
        }
        val creativeData = "var creativeData = { AdParameters: ${JSONObject.quote(adParameters)}}"
        webView.executeJs(creativeData)
        // The slot and video elements come from the markup in generateHTML.
        webView.executeJs("var environmentVars = { \n" +
                "            slot: document.getElementById('vpaid-slot'),\n" +
                "            videoSlot: document.getElementById('video-slot')\n" +
                "            }")
        webView.executeJs("$vpaidJsVar.initAd(" +
                "${model.parameters.width}," +
                "${model.parameters.height}," +
                "${model.parameters.bitrate}," +
                "\"${model.parameters.vpaidViewMode.value}\"," +
                "creativeData," +
                "environmentVars)")
    }

    /**
     * Fire-and-forget on IO in GlobalScope, so the hit is not cancelled along with this view.
     */
    private fun hitUrl(uri: Uri) {
        GlobalScope.launch(Dispatchers.IO) {
            NetworkManagerImpl.touch(uri, settings?.forceHttps ?: false)
        }
    }

    private fun pause() {
        webView.executeJs( "$vpaidJsVar.pauseAd()")
    }

    private fun resume() {
        webView.executeJs( "$vpaidJsVar.resumeAd()")
    }

    /**
     * Looks up the tracking type for an event name, then hits every tracking event of that type,
     * so two pause events both fire for AdPaused. The names passed here must equal the VPAIDEvents
     * values used as map keys, or nothing is hit.
     */
    private fun track(eventName: String) {
        val event = vastEventMap.get(eventName)
        if(event != null) {
            event.type?.let {
                model.trackingEvents.filter {
                    it?.type == event.type
                }.map {
                    Uri.parse(it?.trackUrl)
                }.forEach {
                    hitUrl(it)
                }
            }
        }
    }

    /**
     * Hits the AddClick extension URLs first. A host showUrlHandler takes the URL when present;
     * otherwise a VIEW intent is started. If no activity can handle the intent, the method returns
     * with the ad still paused. Afterwards, a true CloseAct extension finishes and stops the ad,
     * and anything else leaves it paused.
     */
    private fun openLink(url: Uri) {
        model.extensions.filterIsInstance<Extension.AddClick>().map { it.value }.forEach { hitUrl(it) }
        settings?.showUrlHandler?.invoke(url.toString())
            ?: run {
                Intent(Intent.ACTION_VIEW).apply {
                    data = url
                }.takeIf {
                    it.resolveActivity(context.packageManager) != null
                }?.let {
                    context.startActivity(it)
                } ?: return
            }

        model.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.let { boolean ->
            if(boolean.value) {
                multicast {
                    it.onAdFinished(this@VPaidView)
                }
                stop()
            } else pause()
        } ?: pause()
    }

    /**
     * Pauses first. The host's confirmation callback then either opens the link or resumes.
     * Without settings or a confirmation callback, the ad stays paused.
     */
    private fun showDialog(url: Uri) {
        pause()
        settings?.let {
            it.adShowConfirmation?.invoke {
                if(it) openLink(url)
                else resume()
            }
        }
    }

    /**
     * Asks the ad to stop. close follows only if the page then reports AdStopped.
     */
    private fun stop() {
        webView.executeJs("$vpaidJsVar.stopAd()")
    }
}
