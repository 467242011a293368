/*
 * Models one genre as a required integer id and a required title string.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreDto(
    @Json(name = "id")
    val id: Int,
    @Json(name = "title")
    val title: String,
)
