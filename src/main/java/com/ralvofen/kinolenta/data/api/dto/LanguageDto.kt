/*
 * Language entry read by Moshi; code and name must both be non-null strings.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageDto(
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String
)
