/*
 * Builds the JsHandlerError values sent to JS, each with a fixed numeric code and a text reason,
 * and wraps an error into a resolve message keyed by the request id.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.NativeResolveMessage

/**
 * Every exception maps to the generic code 1001, whatever its type.
 */
internal fun Exception.toJsRepresentedError(): JsHandlerError {
    return unknownError(this)
}

internal fun unknownError(throwable: Throwable): JsHandlerError {
    // The reason is the exception's simple class name followed by its detailed message, so an
    // IOException gives a reason starting with "IOException ".
    return JsHandlerError(code = 1001, reason = "${throwable::class.java.simpleName} ${throwable.detailedMessage()}")
}

@Suppress("SameParameterValue")
internal fun unknownError(message: String): JsHandlerError {
    return JsHandlerError(code = 1001, reason = message)
}

internal fun unknownSegmentIdRequest(segmentId: SegmentId, context: String): JsHandlerError {
    return JsHandlerError(code = 1002, reason = "Unknown segmentId=${segmentId}. Context: ${context}")
}

internal fun invalidMessageType(messageType: String): JsHandlerError {
    return JsHandlerError(code = 1003, reason = "No handler for messageType:${messageType}")
}

internal fun abortReadError(): JsHandlerError {
    return JsHandlerError(code = 1004, reason = "Read abort")
}

internal fun errorMessage(requestId: String, error: JsHandlerError): NativeMessage {
    return NativeResolveMessage(
        requestId,
        error
    )
}
