/*
 * Holds the segment id from a segment-open resolve message and decodes it from a JSON source
 * through Moshi.
 */
package com.dorsaren.core.webview.params

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory
import com.dorsaren.core.webview.messages.from_js.SegmentParams
import okio.BufferedSource

@JsonClass(generateAdapter = true)
data class SegmentOpenResolveResult(override val segmentId: SegmentId) : SegmentParams {
    companion object Factory : MessageParamsFactory<SegmentOpenResolveResult> {
        /**
         * Decodes one object with the adapter Moshi supplies for this class; decoding errors come
         * from that adapter.
         */
        override fun create(moshi: Moshi, source: BufferedSource): SegmentOpenResolveResult? {
            val adapter = moshi.adapter(SegmentOpenResolveResult::class.java)
            return adapter.fromJson(source)
        }
    }
}
