package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentId

/**
 * Parameters for the Nodr segment download message.
 *
 * @property segmentId The id of the segment.
 * @property url Url for downloading the segment
 * @property timeout Timeout for download attempt.
 */
@JsonClass(generateAdapter = true)
class NodrSegmentDownloadParams(
    override val segmentId: SegmentId,
    type: String,
    val url: String,
    val timeout: Long
) : SegmentDownloadParams(type)
