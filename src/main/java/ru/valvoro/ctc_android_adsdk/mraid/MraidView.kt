/*
 * Shows an MRAID ad's HTML in a WebView that is hosted inside this FrameLayout, and acts as an
 * AdView for the ad SDK. prepare must run first: it stores the HTML and the settings, builds the
 * WebView, creates the JavaScript injector, loads the markup and marks the state default. play
 * then attaches the WebView and suspends until close signals through the channel. The inner
 * WebViewClient turns URLs whose authority names a command into native actions. When the page
 * finishes loading, it pushes placement, features, state, sizes and positions into the page.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.view.AdViewListener
import ru.valvoro.extensions.px2Dp
import ru.valvoro.interfaces.AdView

class MraidView(context: Context) : FrameLayout(context), AdView {
    lateinit var mraidSettings: MraidSettings
    override val multicast = MulticastDelegate<AdViewListener>()

    override suspend fun getMeta(): MraidMeta = MraidMeta()
    private var isActionBarShowing: Boolean = false
    private lateinit var webView: WebView
    private lateinit var jsInjector: JavaScriptInjector
    private var adData: String = ""
    private var viewLayoutParams: ViewGroup.LayoutParams? = null
    private var readyToClose: Boolean = true
    /**
     * Reads and writes go through mraidSettings, and each write also sends the state to the page,
     * so both lateinit fields must be set before it is touched.
     */
    private var adState: MraidState
        get() {
            return mraidSettings.adState
        }
        set(value) {
            mraidSettings.adState = value
            jsInjector.setState(value)
        }

    /**
     * This is a rendezvous channel: a send suspends until the job's receive takes the value, which
     * completes the job that play joins.
     */
    private val chanel = Channel<Boolean>()
    // Completes once the ad has been closed
    private val job by lazy {
        // Being lazy, this coroutine starts only on first access, which is the job.join in play.
        GlobalScope.launch {
            chanel.receive()
        }
    }

    inner class AdSdkWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            when (uri.authority) {
                "close" -> {
                    // After an open, the next close request only resets the flag and is swallowed.
                    // The request after that really closes.
                    if (readyToClose) {
                        close()
                    } else {
                        readyToClose = true
                    }
                    return true
                }
                "open" ->{
                    readyToClose = false
                    // A missing url query returns false and leaves readyToClose false, so the
                    // WebView handles the URL itself.
                    val clickUrl = uri.getQueryParameter("url") ?: return false
                    open(clickUrl)
                    return true
                }
                "expand" -> return true
                "setOrientationProperties" -> return true
                "createCalendarEvent" -> return true
                "playVideo" -> {
                    // A missing url query is passed to the handler as an empty string.
                    mraidSettings.playVideoHandler.invoke(uri.getQueryParameter("url") ?: "")
                    return true
                }
                else -> return false
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The WebView stays hidden until its page has loaded.
            webView.visibility = View.VISIBLE
            super.onPageFinished(view, url)
            with(jsInjector) {
                setPlacementType(mraidSettings.placementType)
                setSupportedFeature(*mraidSettings.supportedFeature)
                setState(adState)
                // Screen and expand sizes come from the display, while max size and both positions
                // come from the parent's size; all are in dp.
                setScreenSize(displaySize)
                setMaxSize(selfSize)
                setExpandSize(displaySize)
                setCurrentPosition(AdPosition(0, 0, selfSize))
                setDefaultPosition(AdPosition(0, 0, selfSize))
                fireReadyEvent()
                fireViewableChangeEvent(true)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mraid_v, this, true)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        id = Math.random().toInt()
    }


    private fun close() {
        when (adState) {
            MraidState.loading -> closeFromDefault()
            // An interstitial in the default state is closed as if it were expanded.
            MraidState.default -> when (mraidSettings.placementType) {
                PlacementType.interstitial -> closeFromExpanded()
                else -> closeFromDefault()
            }
            MraidState.hidden -> closeFromDefault()
            MraidState.expanded -> closeFromExpanded()
            MraidState.resized -> closeFromResize()
        }
        // The send runs in its own coroutine because it suspends until the job receives it.
        GlobalScope.launch {
            chanel.send(false)
        }
    }

    private fun closeFromDefault() {
        webView.stopLoading()
        adState = MraidState.hidden
        // This removes every child of the WebView's parent, which after play is this view.
        if (webView.parent != null) (webView.parent as ViewGroup).removeAllViews()
        multicast.invoke { it.onAdFinished(this) }
    }

    private fun closeFromExpanded() {

    }

    private fun closeFromResize() {
    }

    override fun prepare(data: Any?, adSettings: AdSettings) {
        // Both casts throw ClassCastException unless data is a String and adSettings is a
        // MraidSettings.
        adData = data as String
        mraidSettings = adSettings as MraidSettings
        prepareWebView()
        // The injector is created after the WebView exists and before loading, so onPageFinished
        // can use it.
        jsInjector = JavaScriptInjector(webView)
        injectMraid()
        // This writes to the settings directly and bypasses the adState setter, so no script is
        // sent to the page before it has loaded.
        mraidSettings.adState = MraidState.default
    }

    private fun prepareWebView() {
        webView = WebView(context)
        webView.clearCache(true)
        webView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.webViewClient = AdSdkWebViewClient()
        webView.id = Math.random().toInt()

        webView.settings.apply {
            javaScriptEnabled = true
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                mediaPlaybackRequiresUserGesture = false
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
            }
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            domStorageEnabled = true
            allowFileAccess = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                setSupportMultipleWindows(true)
            }
        }
    }

    private fun injectMraid() {
        // The asset base URL makes relative paths in the ad HTML resolve against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", adData, "text/html", null, null)
    }

    override suspend fun play() {
        // addView has to run on the main thread, so this block switches to it. Loading and hidden
        // states attach nothing.
        withContext(Dispatchers.Main) {
            when (adState) {
                MraidState.default, MraidState.expanded, MraidState.resized -> {

                    this@MraidView.addView(webView)

                }
                else -> {}
            }
        }
        // Suspends the caller until close sends on the channel.
        job.join()
    }

    override fun release() {}

    override fun onDetachedFromWindow() {
        removeAllViews()
        super.onDetachedFromWindow()
    }

    private val displaySize: Size
        get() {
            val window =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            window.getSize(size)
            // Pixel sizes are converted to dp and truncated to Int.
            return Size(context.px2Dp(size.x).toInt(), context.px2Dp(size.y).toInt())
        }
    private val selfSize: Size
        get() {
            val view = this.parent as? ViewGroup
            // With no ViewGroup parent, the size is 0 by 0.
            val width = view?.width ?: 0
            val height = view?.height ?: 0
            return Size(context.px2Dp(width).toInt(), context.px2Dp(height).toInt())
        }

    private fun open(url: String) {
        // If adShowConfirmation is null, nothing is opened. The URL goes to showUrlHandler only
        // when the confirmation reports true.
        mraidSettings.adShowConfirmation?.invoke { result ->
            if (result) {
                mraidSettings.showUrlHandler.invoke(url)
            }
        }
    }

    private fun setOrientationProperties(forceOrientation: String?) {
        // A null value becomes "none", which falls through to SCREEN_ORIENTATION_UNSPECIFIED.
        val _forceOrientation = forceOrientation ?: "none"
        val orientation = when (_forceOrientation) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        (mraidSettings.activityContext.invoke() as Activity).requestedOrientation = orientation
    }

}
