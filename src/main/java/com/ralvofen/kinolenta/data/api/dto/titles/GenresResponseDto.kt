package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.data.api.dto.base.BasePaginationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Обертка списка жанров.
 */
@JsonClass(generateAdapter = true)
data class GenresResponseDto(
    @Json(name = "data") override val data: List<GenreDto>,
    @Json(name = "links") override val links: PaginationLinksDto
) : BasePaginationDto<GenreDto>(data, links)
