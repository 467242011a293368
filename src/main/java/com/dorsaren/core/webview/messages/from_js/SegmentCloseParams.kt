/*
 * Holds the segment id that a segment close message carries, and parses that message from a JSON
 * source through its companion.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import okio.BufferedSource

/**
 * DataClass for the "params" field of segment close messages.
 */
@JsonClass(generateAdapter = true)
data class SegmentCloseParams internal constructor(override val segmentId: SegmentId) :
    TerminalParams {
    /**
     * create asks Moshi for the adapter of this class, which is SegmentCloseParamsJsonAdapter, so
     * a missing segmentId fails the read.
     */
    companion object Factory : MessageParamsFactory<SegmentCloseParams> {

        override fun create(moshi: Moshi, source: BufferedSource): SegmentCloseParams? =
            moshi.adapter(SegmentCloseParams::class.java).fromJson(source)
    }
}
