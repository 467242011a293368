/*
 * Reply with one required "message" string, read by generated Moshi code.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikeDto(
    @Json(name = "message")
    val message: String,
)
