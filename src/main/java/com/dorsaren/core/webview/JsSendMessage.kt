/*
 * Parsed send message carrying method, request id and typed params; toString prints all three, in
 * that order, for logs.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.webview.messages.from_js.MessageParams

internal class JsSendMessage(
    override val method: String,
    override val requestId: String,
    override val params: MessageParams,
) : JsMessage {

    override fun toString(): String {
        return "SendMessage($method, $requestId, $params)"
    }

}
