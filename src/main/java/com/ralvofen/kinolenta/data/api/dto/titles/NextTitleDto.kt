package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ответ для следующего тайтла.
 */
@JsonClass(generateAdapter = true)
data class NextTitleDto(
    @Json(name = "id") val id: Int,
    @Json(name = "episodeNumber") val episodeNumber: Int,
    @Json(name = "title") val title: String,
    @Json(name = "streamUrl") val streamUrl: String,
    @Json(name = "previewImageUrl") val previewImageUrl: String,
    @Json(name = "price") val price: Int,
    @Json(name = "isLiked") val isLiked: Boolean,
    @Json(name = "likesCount") val likesCount: Int?,
    @Json(name = "subtitles") val subtitles: String?,
    @Json(name = "subtitlesList") val subtitlesList: Map<String, String>?,
    @Json(name = "titres") val titres: String?,
    @Json(name = "content") val content: TitleItemDto
)
