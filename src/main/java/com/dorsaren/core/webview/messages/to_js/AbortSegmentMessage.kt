/*
 * Builds the "segment.abort" message for one segment, wrapping the segment id in a params object
 * that serializes itself through Moshi.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class AbortSegmentMessage(segmentId: SegmentId) :
    NativeSendMessage(
        type = "segment.abort",
        dataJsonRepresentation =
            AbortSegmentMessageParams(segmentId = segmentId) as JsonRepresented,
        requestId = ""
    ) {

    @JsonClass(generateAdapter = true)
    class AbortSegmentMessageParams(val segmentId: SegmentId) : JsonRepresented {
        /**
         * The adapter is looked up by class, so the output follows whatever adapter that Moshi
         * instance resolves for this type.
         */
        override fun toJson(moshi: Moshi): String =
            moshi.adapter(AbortSegmentMessageParams::class.java).toJson(this)
    }
}
