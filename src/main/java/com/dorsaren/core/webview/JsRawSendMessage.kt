/*
 * Holds an incoming send message's method name, request id and raw JSON params before they are
 * parsed.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource

internal class JsRawSendMessage constructor(
    val method: String,
    val params: JsonValue,
    requestId: String,
) : RawJsMessage(requestId) {

    /**
     * The params text is printed in full, so logging this message writes the whole raw JSON.
     */
    override fun toString(): String {
        return "JsSendMessage(method:$method, requestId:$requestId, params:$params)"
    }

    /**
     * Builds a new UTF-8 Buffer on each call, so reading one source doesn't drain another.
     */
    override fun toParamsSource(): BufferedSource {
        return Buffer().apply { writeUtf8(params.rawJson) }
    }


}
