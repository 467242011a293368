/*
 * A request decoded from JSON whose toSegmentRequestData turns raw numbers into enums, falling
 * back to UNKNOWN for unmatched codes and to -1 for a missing timeout.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentRequestData
import com.dorsaren.core.SegmentType

@JsonClass(generateAdapter = true)
internal data class DownloadRequestDataDto(
    val url: String,
    val uri: String,
    val quality: Int,
    val type: Int,
    val duration: Long,
    val bufferSize: Float,
    val timeout: Long?,
    val headers: Map<String, Any?>?
) {
    fun toSegmentRequestData() = SegmentRequestData(
        url = this.url,
        uri = this.uri,
        quality = this.quality.let {
            // quality is a position: 0 picks the first SegmentQuality entry, and negative or
            // too-large values give UNKNOWN.
            SegmentQuality.entries.getOrNull(it) ?: SegmentQuality.UNKNOWN
        },
        type = this.type.let {
            // type is matched against each entry's code, not its position.
            SegmentType.entries.firstOrNull { type -> type.code == it } ?: SegmentType.UNKNOWN
        },
        duration = this.duration,
        bufferSize = this.bufferSize,
        timeout = this.timeout ?: -1
    )
}
