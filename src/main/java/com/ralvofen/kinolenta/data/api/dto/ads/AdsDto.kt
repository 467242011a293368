/*
 * Holds one ad entry as the JSON sends it; only sdk_key may be null or absent, and the other four
 * keys are required.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsDto(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "type_sdk") val typeSdk: String,
    @Json(name = "sdk_key") val sdkKey: String?,
    @Json(name = "code") val code: String
)
