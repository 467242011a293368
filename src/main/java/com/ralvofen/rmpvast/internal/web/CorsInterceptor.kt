package com.ralvofen.rmpvast.internal.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap

/**
 * Обрабатывает CORS для запросов страницы из WebView.
 *
 * Запросы с `Origin` загруженной страницы выполняются через нативный `HttpURLConnection`, а в ответ
 * подставляются CORS-заголовки. Запросы с телом (не GET/HEAD/OPTIONS) и прочие запросы не трогаем
 * и отдаём WebView (`null`): тела запроса `WebResourceRequest` не даёт.
 */
internal object CorsInterceptor {

    /**
     * @return подменённый ответ для запроса страницы, либо `null`, если запрос обрабатывать не нужно —
     *         и тогда WebView сам пойдёт в сеть как обычно.
     */
    fun intercept(request: WebResourceRequest?, pageOrigin: String?): WebResourceResponse? {
        if (request == null || pageOrigin == null) return null
        if (request.requestHeaders?.get("Origin") != pageOrigin) return null // берём только свои запросы
        val scheme = request.url?.scheme?.lowercase()
        if (scheme != "http" && scheme != "https") return null
        if ((request.method ?: "GET").uppercase() !in setOf("GET", "HEAD", "OPTIONS")) return null // тело не повторить

        return runCatching { proxy(request, pageOrigin) }
            .onFailure { RmpLogger.e("web: CORS-запрос не удался: ${request.url}", it) }
            .getOrNull()
    }

    private fun proxy(request: WebResourceRequest, pageOrigin: String): WebResourceResponse {
        if (request.method.equals("OPTIONS", ignoreCase = true)) {
            return preflight(pageOrigin)
        }
        val conn = URL(request.url.toString()).openConnection() as HttpURLConnection
        conn.requestMethod = request.method ?: "GET"
        request.requestHeaders?.forEach { (key, value) ->
            if (!key.equals("Origin", ignoreCase = true)) conn.setRequestProperty(key, value)
        }
        conn.setRequestProperty("Origin", pageOrigin)
        conn.connect()

        // Заголовки ответа без учёта регистра имён.
        val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        conn.headerFields.forEach { (key, values) ->
            if (key != null) values.firstOrNull()?.let { headers[key] = it }
        }
        // Подставляем наши CORS-заголовки только если сервер сам их не прислал.
        if (headers.keys.none { it.startsWith("Access-Control-", ignoreCase = true) }) {
            headers["Access-Control-Allow-Origin"] = pageOrigin
            headers["Access-Control-Allow-Credentials"] = "true"
            if (!headers.containsKey("Vary")) headers["Vary"] = "Origin"
        }

        val code = conn.responseCode
        val body = if (code >= 400) {
            RmpLogger.e("web: ответ $code: ${request.url}")
            conn.errorStream ?: ByteArrayInputStream(ByteArray(0))
        } else {
            conn.inputStream
        }
        val contentType = conn.contentType?.substringBefore(';') ?: "application/octet-stream"
        val encoding = conn.contentEncoding ?: "UTF-8"
        val reason = conn.responseMessage?.takeIf { it.isNotEmpty() } ?: "OK"

        return WebResourceResponse(contentType, encoding, code, reason, headers, body)
    }

    /** Ответ на OPTIONS (CORS preflight): ничего не идёт в сеть, просто разрешаем. */
    private fun preflight(pageOrigin: String): WebResourceResponse = WebResourceResponse(
        "text/plain", "UTF-8", 200, "OK",
        mapOf(
            "Access-Control-Allow-Origin" to pageOrigin,
            "Access-Control-Allow-Methods" to "GET, POST, OPTIONS",
            "Access-Control-Allow-Headers" to "Content-Type",
            "Access-Control-Allow-Credentials" to "true",
            "Vary" to "Origin",
        ),
        ByteArrayInputStream(ByteArray(0)),
    )
}
