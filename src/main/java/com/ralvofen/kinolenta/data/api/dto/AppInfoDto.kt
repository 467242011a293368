/*
 * Holds app info read from JSON, mapping snake_case keys onto properties; every text field may be
 * null or absent, but socials must be present and non-null for a value to be built.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfoDto(
    @Json(name = "content_collaboration") val contentCollaboration: String?,
    @Json(name = "become_actor") val becomeActor: String?,
    @Json(name = "privacy_policy") val privacyPolicy: String?,
    @Json(name = "data_policy") val dataPolicy: String?,
    @Json(name = "share_link") val shareLink: String?,
    @Json(name = "marking") val marking: String?,
    @Json(name = "rules_info") val rulesInfo: String?,
    @Json(name = "referral_info") val referralInfo: String?,
    @Json(name = "share_app_link") val shareAppLink: String?,
    @Json(name = "socials") val socials: List<SocialDto>,
)
