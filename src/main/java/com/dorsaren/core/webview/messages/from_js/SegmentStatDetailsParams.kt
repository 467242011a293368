/*
 * Provides a MessageParamsFactory whose create reads a StatDetails from the source with the
 * adapter that Moshi resolves for that class.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.dorsaren.core.StatDetails
import okio.BufferedSource

class SegmentStatDetailsParams {
    companion object Factory : MessageParamsFactory<StatDetails> {
        override fun create(moshi: Moshi, source: BufferedSource): StatDetails? {
            return moshi.adapter(StatDetails::class.java).fromJson(source)
        }
    }
}
