/*
 * Holds the segment a payload request names plus a ws flag, and parses that request from a JSON
 * source through its companion.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import okio.BufferedSource

/**
 * DataClass for the "params" field of segment payload request messages.
 */
@JsonClass(generateAdapter = true)
data class SegmentPayloadRequestParams internal constructor(
    override val segmentId: SegmentId,
    val ws: Boolean = false
) : SegmentParams {
    /**
     * create reads through the Moshi adapter for this class; ws takes its default of false
     * whenever the constructor is called without it.
     */
    companion object Factory : MessageParamsFactory<SegmentPayloadRequestParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadRequestParams? =
            moshi.adapter(SegmentPayloadRequestParams::class.java).fromJson(source)
    }
}
