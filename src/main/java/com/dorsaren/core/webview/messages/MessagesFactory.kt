/*
 * Turns raw JS messages into typed messages with parsed params. A send message is parsed by its
 * own method. A resolve message is parsed by the method of the native message it answers, found
 * through the resolver. Any failure, including a missing context, reaches the caller as a
 * MessageParsingException carrying the raw message.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsRawResolveMessage
import com.dorsaren.core.webview.JsRawSendMessage
import com.dorsaren.core.webview.JsResolveMessage
import com.dorsaren.core.webview.JsSendMessage
import com.dorsaren.core.webview.RawJsMessage

internal class MessagesFactory(moshi: Moshi, private val resolver: MessagesResolver) {

    private val parser = JsMessagesParamsParser(moshi)

    fun create(rawMessage: RawJsMessage): JsMessage {
        return try {
            parseMessage(rawMessage)
        } catch (e: Exception) {
            throw MessageParsingException(rawMessage, e)
        }
    }

    private fun parseMessage(rawMessage: RawJsMessage): JsMessage {
        return when (rawMessage) {
            is JsRawSendMessage -> {
                val params = parser.parse(rawMessage.method, rawMessage.toParamsSource())
                JsSendMessage(rawMessage.method, rawMessage.requestId, params)
            }
            is JsRawResolveMessage -> {
                // resolveContext removes the context it returns, so a second resolve with the same
                // request id fails here.
                val context = resolver.resolveContext(rawMessage) ?:
                    throw IllegalStateException("No context for resolving message: $rawMessage")
                val method = context.message.method
                val params = parser.parse(method, rawMessage.toParamsSource())
                JsResolveMessage(context, params)
            }
        }
    }

}
