/*
 * Turns API title items into domain TitleData. A null description becomes an empty string, and the
 * badge string is translated to a BadgeType.
 */
@file:JvmName("TitleDtoKt")

package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.domain.models.titles.BadgeType
import com.ralvofen.kinolenta.domain.models.titles.TitleData

fun TitleItemDto.mapToTitleData(): TitleData = TitleData(
    id,
    title,
    description ?: "",
    releaseYear,
    urlAlias,
    poster,
    countEpisodes,
    lastEpisodeId,
    lastEpisodeNumber,
    genres.mapToGenresDataList(),
    isFavorite,
    favoritesCount,
    hasTrailer,
    countAvailableEpisodes,
    countPaidEpisodes,
    viewsCount,
    badge.getBadgeType(),
    ageLimit
)

/**
 * Matching is exact and case-sensitive: null or any other string, such as "New", gives a null
 * badge.
 */
private fun String?.getBadgeType(): BadgeType? = when (this) {
    "new" -> BadgeType.NEW
    "vip" -> BadgeType.VIP
    "free" -> BadgeType.FREE
    else -> null
}
