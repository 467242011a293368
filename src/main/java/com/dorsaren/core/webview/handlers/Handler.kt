package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage

/** Generic interface to call to handle JS message and produce native responses (if any) */
internal interface Handler {
    /**
     * Suspends, so a handler may do I/O before returning its result.
     */
    suspend operator fun invoke(message: JsMessage): HandlerResult
}
