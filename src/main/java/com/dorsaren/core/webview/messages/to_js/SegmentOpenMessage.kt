/*
 * Builds the "segment.open" message that native code sends, which carries a segment request's URL,
 * cleaned URL, type code, timeslot, quality and buffer size. The companion create turns platform
 * and enum values into plain strings and numbers and wraps them in SegmentRequestParams. It then
 * passes those params and the request id to NativeSendMessage as the message's JSON
 * representation. The params serialize themselves through whatever adapter Moshi returns for their
 * class.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class SegmentOpenMessage(
    requestId: String,
    params: SegmentRequestParams
) : NativeSendMessage(type = "segment.open", dataJsonRepresentation = params, requestId = requestId) {

    @JsonClass(generateAdapter = true)
    internal data class SegmentRequestParams(
        val url: String,
        val cleanedUrl: String,
        val segmentType: Int,
        val timeslot: Long,
        val quality: Int,
        val bufferSize: Long
    ): JsonRepresented {

        override fun toJson(moshi: Moshi): String =
            moshi.adapter(SegmentRequestParams::class.java).toJson(this)

        /**
         * Only url, cleanedUrl, segmentType and timeslot appear here, so quality and bufferSize
         * never show up in logged output.
         */
        override fun toString(): String =
            "{url:$url, cleanUrl:$cleanedUrl, type:$segmentType}, timeslot:$timeslot"
    }

    companion object {
        fun create(requestId: String, uri: Uri, cleanedUri: String, segmentType: SegmentType, timeslot: Long, segmentQuality: SegmentQuality, bufferSize: Long): SegmentOpenMessage {
            val params = SegmentRequestParams(
                url = uri.toString(),
                cleanedUrl = cleanedUri,
                segmentType = segmentType.code,
                timeslot = timeslot,
                quality = segmentQuality.ordinal,
                bufferSize = bufferSize
            )
            return SegmentOpenMessage(
                requestId = requestId,
                params = params
            )
        }
    }

    override fun toString(): String =
        "SegmentOpenMessage(requestId:$requestId params=$params)"
}
