/*
 * Hosts a VPAID ad in a hidden, transparent WebView and drives it through a page-side controller
 * at window.top.myAdController. The init block installs a WebViewClientCompat that does three
 * things: it reports main-frame load errors to the VPaidTrackingCallback, opens any navigation
 * other than the loaded URL in an external activity, and proxies requests whose Origin header
 * equals the ad page's origin through HttpsURLConnection, adding CORS headers. load must come
 * first, because it records url and callback, which the error routing, the navigation check and
 * getPageUrl all read. show, pause, resume and stop then evaluate controller calls and toggle
 * visibility, and isShowStarted decides how later errors are classified.
 */
package ru.alnera.ads.ad.players.vpaid.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import ru.alnera.ads.utils.AdsLogger

@SuppressLint("SetJavaScriptEnabled")
internal class VPaidWebView @JvmOverloads constructor(
    private val context: Context,
) : WebView(context) {
    private val tag = "ads_vpaid_webview"

    /**
     * Has no initializer, so init assigns it last. load replaces it with the ad URL, which is
     * compared exactly against every navigation and parsed by getPageUrl to derive the page
     * origin.
     */
    private var url: String

    private var callback: VPaidTrackingCallback? = null

    private var isLoaded: Boolean = false

    /**
     * Becomes true on the first show and is never reset. From then on, any main-frame error that
     * gets reported goes to onAdPodShowError instead of onNoAdError.
     */
    private var isShowStarted: Boolean = false

    init {
        this.setBackgroundColor(0)
        // Starts hidden. show and resume make the view VISIBLE, and pause and stop hide it again.
        this.visibility = GONE
        this.webViewClient = object : WebViewClientCompat() {
            override fun onTooManyRedirects(
                view: WebView?,
                cancelMsg: Message?,
                continueMsg: Message?,
            ) {
                // Inside the anonymous client, hashCode() is the client object's own, not the
                // WebView's, and the same holds for the other logs in this client.
                AdsLogger.e(tag, "onTooManyRedirects ${hashCode()} $cancelMsg $continueMsg")
                super.onTooManyRedirects(view, cancelMsg, continueMsg)
            }

            // Deprecated onReceivedError overload
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                // Descriptions in the four groups below are only logged and the method returns, so
                // the callback never hears about them. All groups behave identically.
                when (description) {
                    "net::ERR_TUNNEL_CONNECTION_REFUSED",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: $description")
                        return
                    }

                    "net::ERR_NAME_NOT_RESOLVED",
                    "net::ERR_CONNECTION_REFUSED",
                    "net::ERR_HTTP2_PROTOCOL_ERROR",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: $description")
                        return
                    }

                    "net::ERR_BLOCKED_BY_ORB",
                    "net::ERR_FAILED",
                    "net::ERR_UNKNOWN_URL_SCHEME",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: $description")
                        return
                    }

                    "net::ERR_CLEARTEXT_NOT_PERMITTED",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: $description")
                        return
                    }

                    else -> {}
                }
                AdsLogger.e(tag, "onReceivedError ${hashCode()}  $description")
                // Every error reaching here is reported once. The two listed descriptions become a
                // loading error with no code. Anything else becomes a show error if show was
                // already called, or a no-ad error otherwise, using the literal "null" when the
                // description is missing.
                when (description) {
                    "net::ERR_EMPTY_RESPONSE",
                    "ERR_HTTP2_PROTOCOL_ERROR",
                    -> {
                        callback?.onLoadingError(null, description)
                    }

                    else -> {
                        if (isShowStarted) {
                            callback?.onAdPodShowError(description ?: "null")
                        } else {
                            callback?.onNoAdError(description ?: "null")
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl)
                    }
                }
            }

            // Unlike the deprecated overload, this one first drops errors from subresources, so
            // only a failed main-frame load can reach the callback. After that it applies the same
            // filtering and reporting to error.description.
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceErrorCompat,
            ) {
                if (!request.isForMainFrame) {
                    AdsLogger.e(tag, "onReceivedError ignored for subresource: ${error.description}")
                    return
                }
                when (error.description) {
                    "net::ERR_TUNNEL_CONNECTION_REFUSED",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: ${error.description}")
                        return
                    }

                    "net::ERR_NAME_NOT_RESOLVED",
                    "net::ERR_CONNECTION_REFUSED",
                    "net::ERR_HTTP2_PROTOCOL_ERROR",
                    -> {
                        AdsLogger.e(
                            tag,
                            "onReceivedError ignored: ${error.description} code: ${error.errorCode}",
                        )
                        return
                    }

                    "net::ERR_BLOCKED_BY_ORB",
                    "net::ERR_FAILED",
                    "net::ERR_UNKNOWN_URL_SCHEME",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: ${error.description}")
                        return
                    }

                    "net::ERR_CLEARTEXT_NOT_PERMITTED",
                    -> {
                        AdsLogger.e(tag, "onReceivedError ignored: ${error.description}")
                        return
                    }

                    else -> {}
                }
                AdsLogger.e(tag, "\" ${hashCode()} ${error.description?.toString()}")
                when (error.description) {
                    "net::ERR_EMPTY_RESPONSE",
                    "ERR_HTTP2_PROTOCOL_ERROR",
                    -> {
                        callback?.onLoadingError(null, error.description.toString())
                    }

                    else -> {
                        if (isShowStarted) {
                            callback?.onAdPodShowError(error.description?.toString() ?: "null")
                        } else {
                            callback?.onNoAdError(error.description?.toString() ?: "null")
                        }
                        super.onReceivedError(view, request, error)
                    }
                }
            }

            // Only logs, so HTTP error statuses never reach the callback.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse,
            ) {
                AdsLogger.e(
                    tag,
                    "onReceivedHttpError reasonPhrase: ${errorResponse.reasonPhrase} status code: ${errorResponse.statusCode} request: ${request.url} method: ${request.method}",
                )
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                AdsLogger.e(tag, "onReceivedSslError ${hashCode()} ${error?.toString()}")
            }

            // Sets isLoaded. The "updateState" log prints the client's hashCode, because this
            // refers to the anonymous client here.
            override fun onPageFinished(view: WebView?, url: String?) {
                isLoaded = true
                AdsLogger.e(tag, "onPageFinished $url")
                super.onPageFinished(view, url)
                AdsLogger.e(tag, "updateState #1 hashCode: ${this.hashCode()}")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                AdsLogger.e(tag, "onPageStarted $url")
                super.onPageStarted(view, url, favicon)
            }

            // Returning false lets the WebView load the ad URL itself. Any other string, such as a
            // click-through or redirect target, is opened externally and true keeps the WebView on
            // the ad. The comparison is exact string equality against the url passed to load.
            override fun shouldOverrideUrlLoading(view: WebView, urlLoading: String): Boolean {
                if (this@VPaidWebView.url == urlLoading) {
                    return false
                } else {
                    openExternally(urlLoading)
                    return true
                }
            }

            // Starts an ACTION_VIEW activity from the WebView's context with an empty options
            // bundle. If no activity can handle the link, the failure is only logged.
            private fun openExternally(link: String) {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(link))
                try {
                    ContextCompat.startActivity(
                        context,
                        browserIntent,
                        bundleOf(),
                    )
                } catch (e: ActivityNotFoundException) {
                    AdsLogger.e(tag, "No activity to open $link: $e")
                }
            }

            // Logs every request with its headers. Only requests whose Origin equals the page
            // origin are proxied, and a null from handleCorsRequest means the WebView performs the
            // request normally.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                AdsLogger.d(
                    "RMP_WEBVIEW_FULL_REQUEST",
                    "URL: ${request?.url}, Headers: ${request?.requestHeaders}",
                )

                // Проверяем, является ли это CORS запросом
                if (shouldHandleCorsRequest(request)) {
                    return handleCorsRequest(request)
                }

                return super.shouldInterceptRequest(view, request)
            }

            // Same rule as the String overload, applied to request.url. A request whose URL is
            // null is left to the WebView.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                val urlString = request.url?.toString()

                return if (urlString != null && this@VPaidWebView.url != urlString) {
                    openExternally(urlString)
                    true
                } else {
                    false
                }
            }
        }

        // Runs before any page load. It disables the HTTP cache and wipes web storage, cache, form
        // data, history and remembered SSL decisions. WebStorage and CookieManager are
        // process-wide singletons, so this also clears data seen by other WebViews in the app.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        WebStorage.getInstance().deleteAllData()
        clearCache(true)
        clearFormData()
        clearHistory()
        clearSslPreferences()

        // During construction the view may have no layout params yet. The MATCH_PARENT resize is
        // therefore posted to run later and is skipped if the params are still null.
        post {
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        // Lets the ad's media start when playAd is evaluated, without a user tap.
        settings.mediaPlaybackRequiresUserGesture = false
        isHorizontalScrollBarEnabled = false
        isScrollbarFadingEnabled = false
        isNestedScrollingEnabled = false
        isVerticalScrollBarEnabled = false
        isScrollContainer = false
        overScrollMode = View.OVER_SCROLL_NEVER
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        setLayerType(LAYER_TYPE_HARDWARE, Paint())

        // Настройка CookieManager для поддержки third-party cookies
        // Очищаем существующие cookies
        val cookieManager = CookieManager.getInstance()
        // removeAllCookies runs asynchronously with no completion callback. flush then persists
        // the cookie store, and a failure there is only printed.
        cookieManager.removeAllCookies(null)
        runCatching {
            cookieManager.flush()
        }.onFailure { it.printStackTrace() }

        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView only, so ad frames from other domains
        // can keep theirs.
        cookieManager.setAcceptThirdPartyCookies(this, true)

        WebViewConfig.configureWebView(this)

        url = ""
    }

    /**
     * Transparent or opaque black. init already starts with a transparent background.
     */
    fun setTransparentBackground(isTransparent: Boolean) {
        AdsLogger.e(tag, "setTransparentBackground (isTransparent = $isTransparent)")
        if (isTransparent) {
            this.setBackgroundColor(Color.TRANSPARENT)
        } else {
            this.setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * The Float is written straight into the script text, so 0.5f becomes setVolume(0.5). The
     * evaluation result is ignored.
     */
    fun setAdVolume(volume: Float) {
        AdsLogger.e(tag, "window.myAdController.setVolume($volume)")

        this.evaluateJavascript("window.top.myAdController.setVolume($volume)") { }
    }

    /**
     * Must precede show. The callback is exposed to page scripts as window.Android through
     * VPaidTrackingInterface before loadUrl, because injected objects only appear in pages loaded
     * afterwards. The page is requested with the rewritten URL, while navigation checks compare
     * against the raw url stored here.
     */
    fun load(url: String, callback: VPaidTrackingCallback) {
        this.url = url
        AdsLogger.e(tag, "Add new js inteface. WebView hashCode: ${this.hashCode()}")
        this.callback = callback
        callback?.let { this.addJavascriptInterface(VPaidTrackingInterface(it), "Android") }
        this.loadUrl(addParamsToUrl(url))
    }

    private fun addParamsToUrl(url: String): String {
        val uri = url.toUri()
        val builder = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)

        uri.queryParameterNames.forEach { paramName ->
            builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
        }

        return builder.build().toString().also {
            AdsLogger.e(tag, "input url: $url")
            AdsLogger.e(tag, "output url: $it")
        }
    }

    /**
     * Asks the page controller to pause and hides the view. The script runs asynchronously and its
     * result is ignored.
     */
    @SuppressLint("NewApi")
    fun pause() {
        AdsLogger.e(tag, "window.top.myAdController.pauseAd()")

        this.evaluateJavascript(
            "window.top.myAdController.pauseAd()",
        ) { }
        this.visibility = GONE
    }

    /**
     * Hides the view like pause does. The completion lambda runs after the script finishes and
     * only logs.
     */
    fun stop() {
        AdsLogger.e(tag, "window.top.myAdController.stopAd()")
        AdsLogger.e("ads_bug", "stop was called in VpaidWebView")
        this.evaluateJavascript(
            "window.top.myAdController.stopAd()",
        ) {
            AdsLogger.e("ads_bug", "stop was complete in VpaidWebView")
        }
        this.visibility = GONE
    }

    /**
     * Sets isShowStarted before playAd, so load errors from this point on are reported as show
     * errors. It then repeats the posted MATCH_PARENT resize from init.
     */
    fun show() {
        isShowStarted = true
        AdsLogger.e(tag, "window.top.myAdController.playAd()")

        this.evaluateJavascript("window.top.myAdController.playAd()") { }

        this.visibility = VISIBLE
        post {
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Sends the same playAd call as show but leaves isShowStarted and the layout params untouched.
     */
    fun resume() {
        AdsLogger.e(tag, "window.top.myAdController.playAd()")

        this.evaluateJavascript("window.top.myAdController.playAd()") { }

        this.visibility = VISIBLE
    }

    /**
     * Never calls the View implementation, so any scroll routed through overScrollBy is dropped
     * and false is returned. This sits alongside OVER_SCROLL_NEVER and the disabled scrollbars set
     * in init.
     */
    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean,
    ): Boolean {
        return false
    }

    private fun shouldHandleCorsRequest(request: WebResourceRequest?): Boolean {
        val originHeader = request?.requestHeaders?.get("Origin")
        return originHeader == getPageUrl()
    }

    /**
     * Order matters here. Headers are copied first, with Origin rewritten to the page origin.
     * OPTIONS preflights are then answered locally, and body-carrying methods return null so the
     * WebView sends them itself. Only the remaining methods actually connect. Any exception,
     * including the cast failing for a non-HTTPS URL, is logged and yields null, so the WebView
     * loads the request itself.
     */
    private fun handleCorsRequest(request: WebResourceRequest?): WebResourceResponse? {
        try {
            // Выполняем запрос с помощью HttpsURLConnection
            val url = request?.url?.toString() ?: return null
            val connection = URL(url).openConnection() as HttpsURLConnection

            // Копируем оригинальные заголовки, кроме Origin
            request.requestHeaders?.forEach { (key, value) ->
                if (!key.equals("Origin", ignoreCase = true)) {
                    connection.setRequestProperty(key, value)
                }
            }

            // Устанавливаем Origin как URL страницы
            connection.setRequestProperty("Origin", getPageUrl() ?: return null)

            // Для preflight запросов (OPTIONS) возвращаем успешный ответ
            if (request.method?.equals("OPTIONS", ignoreCase = true) == true) {
                return createCorsPreflightResponse()
            }

            // Тело запроса недоступно из WebResourceRequest — такие запросы WebView выполняет сам
            if (listOf("POST", "PUT", "PATCH").any { it.equals(request.method, ignoreCase = true) }) {
                return null
            }

            // Для обычных запросов
            connection.requestMethod = request.method ?: "GET"
            connection.connect()

            return processCorsResponse(connection)
        } catch (e: Exception) {
            AdsLogger.e("RMP_WEBVIEW_ERROR", "CORS handling error: $e")
        }
        return null
    }

    /**
     * Answers every preflight with 200, an empty body, and allow headers naming the page origin,
     * with credentials enabled. If the page origin cannot be derived, it returns a response with
     * null mime type, encoding and data.
     */
    private fun createCorsPreflightResponse(): WebResourceResponse {
        val pageUrl = getPageUrl() ?: return WebResourceResponse(null, null, null)
        return WebResourceResponse(
            "text/plain",
            "UTF-8",
            200,
            "OK",
            mapOf(
                "Access-Control-Allow-Origin" to pageUrl,
                "Access-Control-Allow-Methods" to "GET, POST, OPTIONS",
                "Access-Control-Allow-Headers" to "Content-Type",
                "Access-Control-Allow-Credentials" to "true",
                "Vary" to "Origin",
            ),
            ByteArrayInputStream(ByteArray(0)),
        )
    }

    /**
     * Header names are collapsed to one value each, keeping the first listed value and dropping
     * the null key. If any name starts with "Access-Control-" (case-sensitive), the response is
     * passed through unchanged. Otherwise missing CORS headers are added. The mime type is the
     * content type before ';', so "text/html; charset=utf-8" gives "text/html".
     */
    @Throws(IOException::class)
    private fun processCorsResponse(connection: HttpsURLConnection): WebResourceResponse? {
        // Заголовки без null-ключа, по первому значению на каждый ключ
        val map = connection.headerFields
            .filterKeys { it != null }
            .flatMap { (key, values) -> values.map { key!! to it } }
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.first() }
            .toMutableMap()

        if (map.keys.any { it.startsWith("Access-Control-") }) {
            return WebResourceResponse(
                connection.contentType?.split(";")?.get(0)
                    ?: "application/octet-stream",
                connection.contentEncoding ?: "UTF-8",
                connection.responseCode,
                connection.responseMessage,
                map,
                connection.inputStream,
            )
        }

        val pageUrl = getPageUrl() ?: return WebResourceResponse(
            connection.contentType,
            connection.contentEncoding,
            connection.responseCode,
            connection.responseMessage,
            map,
            connection.inputStream,
        )

        // Добавляем CORS заголовки, если их нет
        if (!map.keyContains("Access-Control-Allow-Origin")) {
            map["Access-Control-Allow-Origin"] = pageUrl
        }
        if (!map.keyContains("Access-Control-Allow-Credentials")) {
            map["Access-Control-Allow-Credentials"] = "true"
        }
        if (!map.keyContains("Vary")) {
            map["Vary"] = "Origin"
        }

        return WebResourceResponse(
            connection.contentType?.split(";")?.get(0)
                ?: "application/octet-stream",
            connection.contentEncoding ?: "UTF-8",
            connection.responseCode,
            connection.responseMessage,
            map,
            connection.inputStream,
        )
    }

    private fun getPageUrl(): String? {
        return try {
            val urlObj = URL(this.url)
            val scheme = urlObj.protocol
            val domain = urlObj.authority
            "$scheme://$domain"
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Case-insensitive, because header names keep the server's casing; for example,
     * access-control-allow-origin counts as present.
     */
    private fun <V> Map<String, V>.keyContains(key: String): Boolean {
        return this
            .filterKeys { it.equals(key, ignoreCase = true) }
            .isNotEmpty()
    }
}
