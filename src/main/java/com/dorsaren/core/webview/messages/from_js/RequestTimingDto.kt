package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.RequestTimings

/**
 * See [RequestTimings]
 */
@JsonClass(generateAdapter = true)
data class RequestTimingDto(
    val req_start: Long,
    val tthave: Long,
    val ttsent: Long,
    val ttfb: Long,
    val ttlb: Long,
    val ttfinish: Long,
) {
  /**
   * Converts the DTO to [RequestTimings].
   */
  fun toRequestTimings() = RequestTimings(
      requestStartTimestamp = req_start,
      timeToHave = tthave,
      timeToSent = ttsent,
      timeToFirstByte = ttfb,
      timeToLastByte = ttlb,
      timeToFinish = ttfinish
  )
}
