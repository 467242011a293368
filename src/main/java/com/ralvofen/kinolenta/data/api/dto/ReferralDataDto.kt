/*
 * Holds the referral payload read from JSON, with every field nullable so that a missing or null
 * key still yields an instance.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralDataDto(
    @Json(name = "referral_code")
    val code: String?,
    @Json(name ="referrer_reward")
    val referrerReward: Int?,
    @Json(name = "referred_reward")
    val referredReward: Int?,
    @Json(name = "referral_link")
    val referralLink: String?,
    @Json(name = "referral_sharing_text")
    val referralSharingText: String?,
)
