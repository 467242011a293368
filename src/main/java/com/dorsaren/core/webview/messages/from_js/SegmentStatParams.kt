/*
 * Holds the four parts of one segment statistic as read from JSON and turns them into the core
 * SegmentStat. Factory.create parses a source through Moshi's adapter for this class.
 * toSegmentStat then maps each nested DTO through its own converter, so parsing must come before
 * conversion.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentStat
import okio.BufferedSource

@JsonClass(generateAdapter = true)
internal class SegmentStatParams(
    val timestamp: Long,

    val result: SegmentStatResultDto,

    val request: DownloadRequestDataDto,

    val timings: RequestTimingDto
) : MessageParams {
    /**
     * The timestamp is copied unchanged, and each nested part converts itself.
     */
    fun toSegmentStat(): SegmentStat {
        return SegmentStat(
                timestamp = timestamp,
                result = result.toSegmentStatResult(),
                request = request.toSegmentRequestData(),
                timings = timings.toRequestTimings()
        )
    }

    companion object Factory : MessageParamsFactory<SegmentStatParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentStatParams? {
            return moshi.adapter(SegmentStatParams::class.java).fromJson(source)
        }
    }
}
