/*
 * Holds one page of title items together with its pagination links. It overrides the base's data
 * and links and also hands both to the BasePaginationDto constructor.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.data.api.dto.base.BasePaginationDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TitleDto(
    @Json(name = "data")
    override val data: List<TitleItemDto>,
    @Json(name = "links")
    override val links: PaginationLinksDto
) : BasePaginationDto<TitleItemDto>(data, links)
