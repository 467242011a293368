/*
 * Wraps the referral payload found under the JSON key data.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralDto(
    @Json(name = "data")
    val data: ReferralDataDto?,
)
