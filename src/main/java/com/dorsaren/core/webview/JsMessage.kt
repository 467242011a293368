/*
 * Contract for a message carrying a method name, parameters and request id.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.webview.messages.from_js.MessageParams

interface JsMessage {
    val method: String
    val params: MessageParams
    val requestId: String
}
