package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to a history entry being added; only its status matters to the caller.
 */
@JsonClass(generateAdapter = true)
data class AddHistoryDto(
    @Json(name = "message")
    val message: String,
)
