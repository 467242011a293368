/*
 * Says how a handler answers a JS request: no reply, one message at once, a flow of messages, or
 * an error message, each tagged with the request id it answers.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.NativeMessage
import kotlinx.coroutines.flow.Flow

/** Modes in which a message Handler might resolve */
sealed class HandlerResult(val requestId: String) {
    class Void(requestId: String) : HandlerResult(requestId = requestId)
    class Sync(requestId: String, val result: NativeMessage) : HandlerResult(requestId = requestId)
    class Async(requestId: String, val result: Flow<NativeMessage>) : HandlerResult(requestId = requestId)
    class Error(requestId: String, val error: NativeMessage) : HandlerResult(requestId = requestId)

}
