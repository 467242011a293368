/*
 * Keeps a resolve reply's request id together with its still-unparsed JSON params, and hands those
 * params out as UTF-8 bytes for later decoding.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource

internal class JsRawResolveMessage constructor(
    requestId: String,
    val params: JsonValue,
) : RawJsMessage(requestId) {

    override fun toString(): String {
        return "JsResolveMessage(requestId:$requestId, params:$params)"
    }

    /**
     * Each call builds a fresh Buffer, so every caller gets its own readable copy of the params.
     */
    override fun toParamsSource(): BufferedSource {
        return Buffer().apply { writeUtf8(params.rawJson) }
    }
}
