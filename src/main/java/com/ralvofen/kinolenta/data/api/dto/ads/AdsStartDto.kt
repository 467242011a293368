/*
 * Describes an ad session start: an optional ad block, a required session id, and a load timeout
 * that takes the default of 15000 when the key is absent.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsStartDto(
    @Json(name = "ad_block") val adBlock: AdBlockDto?,
    @Json(name = "ad_session_id") val sessionId: String,
    @Json(name = "load_timeout_ms") val loadTimeout: Long? = 15000L
)
