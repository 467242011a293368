/*
 * Holds the segment id, payload text and encoding name of a segment payload message, and parses
 * that message from a JSON source through its companion.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import okio.BufferedSource

/**
 * DataClass for the "params" field of segment payload messages.
 */
@JsonClass(generateAdapter = true)
data class SegmentPayloadParams internal constructor(
    override val segmentId: SegmentId,
    val payload: String,
    val encoding: String
) : SegmentParams {
    /**
     * create reads through SegmentPayloadParamsJsonAdapter, which throws if any of the three keys
     * is absent or null.
     */
    companion object Factory : MessageParamsFactory<SegmentPayloadParams> {

        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadParams? =
            moshi.adapter(SegmentPayloadParams::class.java).fromJson(source)
    }
}
