/*
 * Sealed base for unparsed JS messages: it keeps the request id and exposes the params as a byte
 * source, with JsRawSendMessage and JsRawResolveMessage as its subclasses.
 */
package com.dorsaren.core.webview

import okio.BufferedSource

internal sealed class RawJsMessage(
    val requestId: String,
) {
    abstract fun toParamsSource(): BufferedSource

}
