/*
 * Logs each navigation request and finished page together with the view's tag. After each page
 * load it runs a script that sets a click handler on every element in the page, reporting the
 * element's id to a JavaScript object named Android. That object must be exposed on the WebView
 * under that name, and the handler replaces any onclick an element already had.
 */
package dat.sdk.library.adsmanagment.ads.parent

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import dat.sdk.library.common.logs.NLog

class MyWebViewClient : WebViewClientCompat() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        val tag = view.tag
        NLog.printAdsLog(">>> MyWebViewClient shouldOverrideUrlLoading() -> ${url}, $tag")
        // Only logs, then leaves the navigation decision to the WebViewClientCompat default.
        return super.shouldOverrideUrlLoading(view, request)
    }
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        NLog.printAdsLog(">>> MyWebViewClient onPageFinished() -> $url, ${view?.tag}")
        // Inject JavaScript to track clicks
        view?.loadUrl(
            "javascript:(function() {var elements = document.getElementsByTagName('*');for (var i = 0; i < elements.length; i++) {    elements[i].onclick = function() {        Android.onElementClick(this.id);    };}})()"
        )
        super.onPageFinished(view, url)
    }

}
