/*
 * Builds the message sent to JavaScript under the "segment.open" name, carrying a request id and a
 * set of segment parameters. The companion create function turns an Android Uri into its string
 * form, a SegmentType into its code and a SegmentQuality into its ordinal, then wraps them in
 * SegmentRequestParams. The params serialize themselves through the Moshi adapter registered for
 * their class.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class SegmentRequestMessage(requestId: String, params: SegmentRequestParams) :
    NativeSendMessage("segment.open", params, requestId) {

    @JsonClass(generateAdapter = true)
    data class SegmentRequestParams(
        val url: String,
        val cleanedUrl: String,
        val segmentType: Int,
        val timeslot: Long,
        val quality: Int,
        val bufferSize: Long
    ) : JsonRepresented {

        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(SegmentRequestParams::class.java).toJson(this)
        }

        override fun toString(): String {
            // Prints only url, cleanedUrl, segmentType and timeslot, and leaves out quality and
            // bufferSize.
            return "{url:$url, cleanUrl:$cleanedUrl, type:$segmentType}, timeslot:$timeslot"
        }
    }

    override fun toString(): String {
        return "SegmentRequestMessage(requestId:${requestId} params=${this.params})"
    }

    companion object {
        fun create(
            requestId: String,
            uri: Uri,
            cleanedUri: String,
            segmentType: SegmentType,
            timeslot: Long,
            segmentQuality: SegmentQuality,
            bufferSize: Long
        ): SegmentRequestMessage {
            // Quality is sent as the enum ordinal, so reordering the SegmentQuality constants
            // changes the number the receiver gets.
            return SegmentRequestMessage(
                requestId,
                SegmentRequestParams(
                    uri.toString(), cleanedUri,
                    segmentType.code,
                    timeslot,
                    segmentQuality.ordinal,
                    bufferSize
                )
            )
        }
    }
}
