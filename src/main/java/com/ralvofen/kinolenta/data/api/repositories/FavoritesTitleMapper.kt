/*
 * A singleton function object that maps a favorites item DTO to TitleData. It is passed as the
 * item mapper when mapping the pagination data.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

internal object FavoritesTitleMapper : (TitleItemDto) -> TitleData {
    override fun invoke(item: TitleItemDto): TitleData = item.mapToTitleData()
}
