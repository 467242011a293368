/*
 * Runs the ad page in a WebView. init enables JavaScript, DOM storage and autoplay without a
 * gesture, sets the user agent, binds the page's script interface and a client for page loads and
 * outside links, then loads the page. startAd and stopAd call page functions, so they need a
 * loaded page. After release the view is destroyed and must not be used.
 */
package tv.alnera.hbb.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebView that runs the ad page (PlayerConfig.pageUrl). The page reports through the
 * "VpaidTracking" script interface; the ad is handed to it with startAd(json) once it has loaded.
 */
class WebViewPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var webClientCallback: WebClientCallback? = null
    private var pageUrl: String = ""

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun init(playerConfig: PlayerConfig, webClientCallback: WebClientCallback, userAgent: String) {
        this.webClientCallback = webClientCallback
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.userAgentString = userAgent
        removeJavascriptInterface(VpaidScriptInterface.interfaceName)
        addJavascriptInterface(VpaidScriptInterface(webClientCallback), VpaidScriptInterface.interfaceName)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The callback is read through the outer class, so once release nulls it no
                // further events reach the manager.
                this@WebViewPlayer.webClientCallback?.pageFinished()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Links the ad opens leave the page to the app
                if (url != null && url != pageUrl) {
                    this@WebViewPlayer.webClientCallback?.openUrl()
                    // Returning true cancels the navigation inside the WebView; the app only
                    // learns through openUrl, without the URL.
                    return true
                }
                return false
            }
        }
        setPlayerConfig(playerConfig)
    }

    fun setPlayerConfig(playerConfig: PlayerConfig) {
        setBackgroundColor(
            try {
                // parseColor throws IllegalArgumentException on an unparsable string, so a bad
                // colour falls back to transparent.
                Color.parseColor(playerConfig.backgroundColor)
            } catch (e: IllegalArgumentException) {
                Color.TRANSPARENT
            }
        )
        // The page reloads only when the URL changed, so reapplying the same config updates the
        // colour without restarting the ad.
        if (playerConfig.pageUrl != pageUrl) {
            pageUrl = playerConfig.pageUrl
            loadUrl(pageUrl)
        }
    }

    fun reloadPage() {
        // pageUrl is empty until a config with a page was set; until then nothing loads.
        if (pageUrl.isNotEmpty()) loadUrl(pageUrl)
    }

    fun startAd(adJson: String) {
        // adJson goes in unquoted as the argument, so it must be a JSON literal, as built by
        // TvisManager.pageFinished.
        evaluateJavascript("javascript:startAd($adJson)", null)
    }

    fun stopAd() {
        evaluateJavascript("javascript:stopAd()", null)
    }

    fun release() {
        webClientCallback = null
        removeJavascriptInterface(VpaidScriptInterface.interfaceName)
        stopLoading()
        loadUrl("about:blank")
        destroy()
    }
}
