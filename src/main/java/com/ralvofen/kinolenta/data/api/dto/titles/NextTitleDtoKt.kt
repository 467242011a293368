/*
 * Turns a NextTitleDto into the domain NextTitleData by copying each field as is. Only content is
 * converted, through mapToTitleData.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.domain.models.titles.NextTitleData

fun NextTitleDto.mapToNextTitleData() =
    NextTitleData(
        id = id,
        episodeNumber = episodeNumber,
        title = title,
        streamUrl = streamUrl,
        previewImageUrl = previewImageUrl,
        price = price,
        isLiked = isLiked,
        likesCount = likesCount,
        subtitles = subtitles,
        subtitlesList = subtitlesList,
        titres = titres,
        content = content.mapToTitleData()
    )
