/*
 * Converts GenreDto into domain GenreData, copying title and id, and maps lists element by
 * element.
 */
@file:JvmName("GenreTitlesDtoKt")

package com.ralvofen.kinolenta.data.api.dto.titles

import com.ralvofen.kinolenta.domain.models.titles.GenreData

fun GenreDto.mapToGenresData(): GenreData = GenreData(
    title = title,
    id = id
)

fun List<GenreDto>.mapToGenresDataList(): List<GenreData> = map { it.mapToGenresData() }
