/*
 * Holds one page of episodes from a JSON response: the item list under "data" and the pagination
 * links under "links", both passed to BasePaginationDto.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.data.api.dto.base.BasePaginationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodesDto(
    @Json(name = "data")
    override val data: List<EpisodeItemDto>,
    @Json(name = "links")
    override val links: PaginationLinksDto,
) : BasePaginationDto<EpisodeItemDto>(data, links)
