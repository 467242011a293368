package com.ralvofen.rmpvast.internal.web

import com.ralvofen.rmpvast.model.RmpAdError

/**
 * Решает, считать ли ошибку загрузки страницы из `WebView` рекламной ошибкой загрузки.
 *
 * Ошибки с описаниями из [IGNORED_DESCRIPTIONS] не считаются ошибкой страницы и идут только в дебаг-лог.
 */
internal object WebErrorClassifier {
    // Точные описания net::ERR_*, которые не считаются ошибкой страницы.
    private val IGNORED_DESCRIPTIONS = setOf(
        "net::ERR_TUNNEL_CONNECTION_REFUSED", "net::ERR_NAME_NOT_RESOLVED", "net::ERR_CONNECTION_REFUSED",
        "net::ERR_HTTP2_PROTOCOL_ERROR", "net::ERR_BLOCKED_BY_ORB", "net::ERR_FAILED",
        "net::ERR_UNKNOWN_URL_SCHEME", "net::ERR_CLEARTEXT_NOT_PERMITTED",
    )

    /** Ошибка с таким описанием НЕ считается ошибкой страницы. */
    fun isIgnored(description: String?): Boolean = description in IGNORED_DESCRIPTIONS

    /** Ошибка WebView как рекламная ошибка загрузки: страница недоступна, с кодом и описанием ошибки. */
    fun fromWebResourceError(errorCode: Int, description: String?): RmpAdError.RmpLoadError =
        RmpAdError.RmpLoadError.RmpPageUnavailableError(errorCode, message = description)

    /** Ошибка загрузки по истечении тайм-аута [timeoutMs]. */
    fun timeout(timeoutMs: Long): RmpAdError.RmpLoadError =
        RmpAdError.RmpLoadError.RmpTimeoutError(timeoutMs)
}
