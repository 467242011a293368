/*
 * Hosts an ad block's page in a WebView and turns the page's lifecycle into PageListener
 * callbacks. loadPage clears readiness and records the page origin before loading. The client's
 * onPageFinished then sets isPageReady, which gates both evaluate overloads, and a dead render
 * process clears it again. Resource requests go through CorsInterceptor with the stored origin,
 * and main-frame errors go through WebErrorClassifier. Popups are replaced by a throwaway WebView
 * whose first navigation URL goes to onPopupUrl.
 */
package com.ralvofen.rmpvast.internal.web

import android.content.Context
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.ralvofen.rmpvast.internal.web.bridge.RmpJsBridge
import com.ralvofen.rmpvast.model.RmpAdError
import java.net.URL

/**
 * `WebView` рекламного блока.
 *
 * JS-интерфейс подключается в [attachBridge], страница грузится через [loadPage], запросы страницы
 * проходят через [CorsInterceptor]. Классификация ошибок страницы вынесена в [WebErrorClassifier];
 * лог консоли чистится в [cleanConsoleMessage].
 */
internal class RmpWebView(context: Context, val blockId: String) : WebView(context) {

    /** Колбэки жизненного цикла страницы. */
    interface PageListener {
        /** Ошибка загрузки страницы. */
        fun onPageError(error: RmpAdError.RmpLoadError)

        /** Страница запросила открытие попап-окна с этим URL. */
        fun onPopupUrl(url: String)

        /** Страница загрузилась. */
        fun onPageReady()

        /** Рендер-процесс умер; [didCrash] — из-за падения или прибит ОС. */
        fun onRenderProcessGone(didCrash: Boolean)
    }

    /**
     * Null until setPageListener is called or after it is cleared, and every callback site then
     * skips the call.
     */
    private var pageListener: PageListener? = null

    /** Готова ли страница; команды до готовности отбрасываются. */
    var isPageReady: Boolean = false

    /** Умер ли рендер-процесс. */
    var isRenderProcessGone: Boolean = false
        /**
         * Only the render-process callback sets it and nothing here resets it, so once true it
         * stays true for this instance.
         */
        private set

    /**
     * Mirrors whether the "Android" interface is registered, so attachBridge can replace it and
     * detachBridge can do nothing when there is nothing to remove.
     */
    private var bridgeAttached: Boolean = false

    /**
     * Origin загруженной страницы (`scheme://host`); нужен [CorsInterceptor], чтобы понимать,
     * какие запросы наши. Читается с другого потока, поэтому `@Volatile`.
     */
    @Volatile
    private var pageOrigin: String? = null

    init {
        RmpWebViewConfigurator.configure(this)

        webViewClient = object : WebViewClientCompat() {
            // WebView calls this off the main thread, which is why pageOrigin is volatile; before
            // loadPage, or after a URL that failed to parse, the interceptor gets null.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                CorsInterceptor.intercept(request, pageOrigin)

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Set before notifying, so a listener that calls evaluate from onPageReady is not
                // dropped.
                isPageReady = true
                pageListener?.onPageReady()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                // Failures of images, scripts and other subresources never reach the listener;
                // only the main document counts.
                if (!request.isForMainFrame) return
                val desc = error.description?.toString()
                // Безобидные net::ERR_* не считаются ошибкой страницы, только пишутся в дебаг-лог.
                if (WebErrorClassifier.isIgnored(desc)) {
                    RmpLogger.d("web: onReceivedError проигнорирован: $desc")
                    return
                }
                RmpLogger.e("web: onReceivedError ${error.errorCode} $desc")
                pageListener?.onPageError(WebErrorClassifier.fromWebResourceError(error.errorCode, desc))
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                // HTTP-ошибки ресурсов намеренно не обрабатываются.
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                // A null detail is reported as not crashed.
                val didCrash = detail?.didCrash() == true
                RmpLogger.e("web: рендер-процесс умер, didCrash=$didCrash")
                // Помечаем не готовым, команды дальше отбросятся.
                isPageReady = false
                isRenderProcessGone = true
                pageListener?.onRenderProcessGone(didCrash)
                // Returning true reports the loss as handled, so the app process keeps running;
                // this WebView can no longer render pages.
                return true
            }
        }

        webChromeClient = object : WebChromeClient() {
            // Попап-окно страницы: окно не показываем, URL его первой навигации отдаём в onPopupUrl,
            // а само окно сразу уничтожаем.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // Without a WebViewTransport there is nowhere to deliver a new view, so the popup
                // is declined.
                val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
                val popup = WebView(context)
                popup.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                        takePopupUrl(popup, request?.url?.toString())

                    // Устаревший вариант перехвата со строковым URL.
                    @Suppress("DEPRECATION")
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                        takePopupUrl(popup, url)
                }
                // The popup must be set on the transport before the message is sent; sending it
                // makes WebView start the popup's navigation, which reaches
                // shouldOverrideUrlLoading.
                transport.setWebView(popup)
                resultMsg?.sendToTarget()
                return true
            }

            // console.log страницы — в дебаг-лог.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                RmpLogger.d("web: console ${cleanConsoleMessage(consoleMessage.message())} (блок $blockId, webView ${hashCode()})")
                // Returning true marks the message handled, so WebView does not log it again
                // itself.
                return true
            }

            /** Выдаёт странице запрошенные ресурсы, кроме камеры и микрофона. */
            override fun onPermissionRequest(request: PermissionRequest) {
                // For example, a request for video capture plus protected media grants only
                // protected media, and a request for audio capture alone leaves an empty array and
                // is denied.
                val allowed = request.resources.filter {
                    it != PermissionRequest.RESOURCE_VIDEO_CAPTURE && it != PermissionRequest.RESOURCE_AUDIO_CAPTURE
                }.toTypedArray()
                if (allowed.isEmpty()) request.deny() else request.grant(allowed)
            }

            /** Передаёт URL попап-окна слушателю и уничтожает окно. */
            private fun takePopupUrl(popup: WebView, url: String?): Boolean {
                if (url != null) pageListener?.onPopupUrl(url)
                // Destroy is posted rather than called directly because this runs inside the
                // popup's own client callback.
                popup.post { popup.destroy() }
                // True cancels the navigation, so the URL is never loaded in the popup.
                return true
            }
        }
    }

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    /** Подключает JS-мост; ранее подключённый сначала отключается. */
    fun attachBridge(bridge: RmpJsBridge) {
        if (bridgeAttached) detachBridge()
        // Pages see the bridge as window.Android, and only from the next page load onward.
        addJavascriptInterface(bridge, "Android")
        bridgeAttached = true
    }

    fun detachBridge() {
        if (!bridgeAttached) return
        removeJavascriptInterface("Android")
        bridgeAttached = false
    }

    /** Сбрасывает готовность, запоминает origin страницы и грузит её. */
    fun loadPage(url: String) {
        // Cleared before loadUrl, so commands sent while the new page loads are dropped until its
        // onPageFinished.
        isPageReady = false
        pageOrigin = originOf(url)
        loadUrl(url)
    }

    /** `scheme://host` из полного URL — для сопоставления с `Origin` запросов. */
    private fun originOf(url: String): String? = runCatching {
        val u = URL(url)
        "${u.protocol}://${u.authority}"
    }.getOrNull()

    /** Выполнить JS в странице; молча отбрасывается, пока [isPageReady] == false. */
    fun evaluate(js: String) {
        if (!isPageReady) {
            RmpLogger.d("web: команда в неготовый WebView отброшена: $js")
            return
        }
        // The empty callback discards the result.
        evaluateJavascript(js) {}
    }

    /** То же, что [evaluate], но возвращает результат вычисления выражения; до готовности — `null`. */
    fun evaluate(js: String, onResult: (String?) -> Unit) {
        if (!isPageReady) {
            RmpLogger.d("web: запрос к неготовому WebView отброшен: $js")
            // onResult still runs exactly once, synchronously, so a caller waiting on it is not
            // left hanging.
            onResult(null)
            return
        }
        // WebView delivers the expression's value on the main thread as a JSON-encoded string.
        evaluateJavascript(js) { onResult(it) }
    }

    /**
     * For example, cleanConsoleMessage turns "  [object Object]  loaded\n ok " into "    loaded\n
     * ok " after the marker is removed, then into " loaded ok " once whitespace runs collapse, and
     * finally into "loaded ok" after trimming.
     */
    private companion object {
        /** Маркер, которым консоль выводит объект; из сообщений вырезается. */
        private const val OBJECT_STUB = "[object Object]"

        /** Любая последовательность пробельных символов — один пробел. */
        private val SPACES = Regex("\\s+")
    }

    /**
     * Чистит сообщение консоли страницы: убирает маркер вывода объекта и схлопывает лишние пробелы.
     */
    internal fun cleanConsoleMessage(message: String): String =
        message.replace(OBJECT_STUB, "").replace(SPACES, " ").trim()
}
