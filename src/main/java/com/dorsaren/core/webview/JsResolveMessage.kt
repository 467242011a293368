/*
 * Parsed resolve reply whose method and request id are read through context.message on every
 * access instead of being stored, so they match whatever that context holds.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.MessageParams

internal class JsResolveMessage(
    val context: SendMessageContext,
    override val params: MessageParams,
) : JsMessage {

    override val method: String
        get() = context.message.method
    override val requestId: String
        get() = context.message.requestId

}
