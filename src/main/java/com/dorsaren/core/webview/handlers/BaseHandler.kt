/*
 * Passes a JS message to a typed subclass. invoke checks that the message params belong to the
 * declared params class, casts them and calls doHandle with the method, request id and params.
 * Subclasses build replies with the protected helpers. Each helper tags the HandlerResult with the
 * request id, and wraps any payload in a NativeResolveMessage that carries the same id.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.messages.from_js.MessageParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass
import kotlin.reflect.cast

abstract class BaseHandler<T : MessageParams>(private val paramsType: KClass<T>) : Handler {

    protected abstract suspend fun doHandle(method: String, requestId: String, params: T): HandlerResult

    override suspend fun invoke(message: JsMessage): HandlerResult {
        // A params object of any other class yields an error result instead of a
        // ClassCastException from the cast below.
        if (!paramsType.isInstance(message.params)) {
            return errorResult(message.requestId, invalidMessageType(message.method))
        }
        return try {
            doHandle(message.method, message.requestId, paramsType.cast(message.params))
        } catch (e: Exception) {
            errorResult(message.requestId, unknownError(e))
        }
    }

    protected fun syncResult(
            requestId: String,
            result: JsonRepresented
    ): HandlerResult = HandlerResult.Sync(requestId, NativeResolveMessage(requestId, result))

    protected fun asyncResult(
            requestId: String,
            result: Flow<out JsonRepresented>
    ): HandlerResult = HandlerResult.Async(requestId, result.map { NativeResolveMessage(requestId, it) })

    protected fun voidResult(
            requestId: String
    ): HandlerResult = HandlerResult.Void(requestId)

    protected fun errorResult(
            requestId: String,
            error: JsonRepresented
    ): HandlerResult = HandlerResult.Error(requestId, NativeResolveMessage(requestId, error))
}
