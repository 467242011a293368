/*
 * Turns an EpisodeItemDto into the domain EpisodeData, copying fields one to one, with title
 * renamed to episodeTitle.
 */
@file:JvmName("EpisodeDtoKt")

package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.domain.models.titles.EpisodeData

/**
 * A null streamUrl becomes an empty string and a null isSubscriptionOnly becomes false; the other
 * nullable fields are passed on as they are.
 */
public fun EpisodeItemDto.mapToEpisodeData(): EpisodeData =
  EpisodeData(
      id = id,
      episodeNumber = episodeNumber,
      episodeTitle = title,
      streamUrl = streamUrl.orEmpty(),
      previewImageUrl = previewImageUrl,
      price = price,
      isLiked = isLiked,
      likesCount = likesCount,
      subtitles = subtitles,
      subtitlesList = subtitlesList,
      titres = titres,
      isSubscriptionOnly = isSubscriptionOnly ?: false
  )
