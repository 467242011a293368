/*
 * Holds one ad block read from JSON; id, title and type_sdk are required, while sdk_key and code
 * may be null.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdBlockDto(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "type_sdk") val typeSdk: String,
    @Json(name = "sdk_key") val sdkKey: String?,
    @Json(name = "code") val code: String?,
)
