package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ответ для последнего тайтла.
 */
@JsonClass(generateAdapter = true)
data class LastTitleDto(
    @Json(name = "data") val data: TitleItemDto?
)
