package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.JsRawResolveMessage
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the context of every native message sent to JS that waits for a resolve, keyed by its
 * request id; a resolve takes its context out, so each context is matched once.
 */
internal class MessagesResolver {

    private val contexts = ConcurrentHashMap<String, SendMessageContext>()

    fun registerMessageContext(context: SendMessageContext) {
        contexts[context.message.requestId] = context
    }

    fun resolveContext(message: JsRawResolveMessage): SendMessageContext? =
        contexts.remove(message.requestId)
}
