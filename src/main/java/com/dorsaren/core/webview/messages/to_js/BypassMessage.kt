/*
 * Builds the "segment.bypass" message, which carries a URL and its cleaned form together with the
 * caller's request id. Its params object serializes itself with Moshi's adapter for its class.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class BypassMessage(
    url: String,
    cleanedUrl: String,
    requestId: String
) :
    NativeSendMessage(
        type = "segment.bypass",
        dataJsonRepresentation = Params(url, cleanedUrl) as JsonRepresented,
        requestId = requestId
    ) {

    @JsonClass(generateAdapter = true)
    class Params(
        val url: String,
        val cleanedUrl: String
    ) : JsonRepresented {
        override fun toJson(moshi: Moshi): String = moshi.adapter(Params::class.java).toJson(this)
    }
}
