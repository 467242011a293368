/*
 * Reply with one required "message" string, parsed by a generated Moshi adapter.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePushTokenDto(
    @Json(name = "message")
    val message: String,
)
