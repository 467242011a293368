/*
 * Parameters for a message that has no payload: the factory never reads the source and returns a
 * fresh empty instance on each call.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import okio.BufferedSource

internal class BufferSizeGetParams : MessageParams {

    companion object Factory : MessageParamsFactory<BufferSizeGetParams> {
        override fun create(
            moshi: Moshi,
            source: BufferedSource
        ): BufferSizeGetParams {
            return BufferSizeGetParams()
        }
    }
}
