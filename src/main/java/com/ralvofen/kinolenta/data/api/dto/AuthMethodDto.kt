/*
 * One auth method read from JSON, with both code and image required and non-null.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthMethodDto(
    @Json(name = "code") val code: String,
    @Json(name = "image") val image: String
)
