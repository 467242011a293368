/*
 * Holds the segment id and URL of a download request, passing type to the SegmentDownloadParams
 * base class; toString prints segmentId and url.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentId

@JsonClass(generateAdapter = true)
internal class CdnSegmentDownloadParams(
    override val segmentId: SegmentId,
    type: String,
    val url: String
) : SegmentDownloadParams(
    type = type
) {
    override fun toString(): String {
        return """CdnSegmentDownloadParams("segmentId":$segmentId, "url":$url)"""
    }
}
