/*
 * Models a JSON response with a required message string and a RemovedContentDataDto under "data".
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteActionDto(
    @Json(name = "message")
    val message: String,
    @Json(name = "data")
    val data: RemovedContentDataDto,
)
