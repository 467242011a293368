/*
 * Describes one title entry in the API's title list. Nullable types mark the fields the JSON may
 * omit or send as null. Non-null fields must be present, or Moshi's adapter fails while parsing.
 * mapToTitleData converts an entry into domain data.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TitleItemDto(
    @Json(name = "id") val id:  Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "releaseYear") val releaseYear: String?,
    @Json(name = "urlAlias") val urlAlias: String?,
    @Json(name = "poster") val poster: String?,
    @Json(name = "countEpisodes") val countEpisodes: Int,
    @Json(name = "lastEpisodeId") val lastEpisodeId: Int?,
    @Json(name = "lastEpisodeNumber") val lastEpisodeNumber: Int?,
    @Json(name = "genres") val genres: List<GenreDto>,
    @Json(name = "isFavorite") val isFavorite: Boolean,
    @Json(name = "favoritesCount") val favoritesCount: Int?,
    @Json(name = "hasTrailer") val hasTrailer: Boolean,
    @Json(name = "countAvailableEpisodes") val countAvailableEpisodes: Int,
    @Json(name = "countPaidEpisodes") val countPaidEpisodes: Int,
    @Json(name = "viewsCount") val viewsCount: Int?,
    @Json(name = "badge") val badge: String?,
    @Json(name = "ageLimit") val ageLimit: Int
)
