/*
 * Handles JS messages that answer an earlier native request, passing the context of a
 * JsResolveMessage and its typed params to doHandle. Every path returns a Void result for the
 * request id: a wrong message class, a wrong params class, an exception from doHandle and a normal
 * finish.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsResolveMessage
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.MessageParams
import kotlin.reflect.KClass
import kotlin.reflect.cast

abstract class BaseResolveHandler<T : MessageParams>(private val paramsType: KClass<T>) : Handler {

    override suspend fun invoke(message: JsMessage): HandlerResult {
        if (message !is JsResolveMessage || !paramsType.isInstance(message.params)) {
            Log.e("illegal message for handler: $message")
            return HandlerResult.Void(message.requestId)
        }

        // Failures are only logged, so no error reaches the JS side.
        try {
            doHandle(message.context, paramsType.cast(message.params))
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
        }

        return HandlerResult.Void(message.requestId)
    }

    protected abstract suspend fun doHandle(context: SendMessageContext, resolveResult: T)
}
