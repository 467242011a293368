/*
 * Describes a title with its episode counts, genres and favorite state; isFavorite is its only
 * mutable field.
 */
package com.ralvofen.kinolenta.domain.models.titles

data class TitleData(
  val id: Int,
  val title: String,
  val description: String,
  val releaseYear: String?,
  val urlAlias: String?,
  val poster: String?,
  val countEpisodes: Int,

  val lastEpisodeId: Int?,
  val lastEpisodeNumber: Int?,

  val genres: List<GenreData>,
  var isFavorite: Boolean,
  val favoritesCount: Int?,
  val hasTrailer: Boolean,
  val countAvailableEpisodes: Int,
  val countPaidEpisodes: Int,
  val viewsCount: Int?,
  val badge: BadgeType?,
  val ageLimit: Int
) {
  fun getEpisodesCountWithoutTrailer(): Int {
    return if (hasTrailer) {
      // Subtracts the trailer from the total: 10 episodes with hasTrailer gives 9, and 0 gives -1
      // because nothing clamps the result.
      countEpisodes - 1
    } else {
      countEpisodes
    }
  }
}
