/*
 * Holds one page of titles: TitleItemDto entries under "data" and pagination links under "links",
 * both passed to BasePaginationDto.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.data.api.dto.base.BasePaginationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenreTitlesDto(
    @Json(name = "data")
    override val data: List<TitleItemDto>,
    @Json(name = "links")
    override val links: PaginationLinksDto,
) : BasePaginationDto<TitleItemDto>(data, links)
