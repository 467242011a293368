/*
 * Inline wrapper around an optional connection id; the factory decodes the source through Moshi,
 * and the result may be null or hold a null connectionId.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okio.BufferedSource

@JsonClass(generateAdapter = true)
@JvmInline
internal value class ConnectionIdParams(
    val connectionId: String?
) : MessageParams {

    companion object Factory : MessageParamsFactory<ConnectionIdParams> {
        override fun create(
            moshi: Moshi,
            source: BufferedSource
        ): ConnectionIdParams? {
            return moshi.adapter(ConnectionIdParams::class.java).fromJson(source)
        }
    }
}
