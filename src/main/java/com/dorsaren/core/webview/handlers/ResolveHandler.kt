package com.dorsaren.core.webview.handlers

/**
 * Used for receiving some (resolve) data from WebView, after
 * an async message was sent.
 * Cares of retrieving data from json and call appropriate async
 * listener
 */
interface ResolveHandler {
    /**
     * Outcome comes back as a Result, so callers check it rather than catch.
     */
    fun invoke(params: Any?, json: String): Result<Unit>
}
