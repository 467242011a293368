/*
 * Describes one video-on-demand playlist entry as it arrives in JSON, so Moshi can turn each
 * object into a typed value. Each property reads the snake_case key named in its Json annotation.
 * The nested view_status object is read with ViewStatusParser's own adapter.
 */
package alnera.ru.common.data.api.request.vod.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.common.data.api.request.vod.item.ViewStatusParser

/**
 * Moshi builds this class's adapter at compile time. Any non-null property without a default is
 * required: if its key is missing or null, for example a null rating_imdb, the adapter throws
 * JsonDataException and the whole item fails to parse. Nullable properties such as quote or
 * seasonsTotal are simply set to null instead.
 */
@JsonClass(generateAdapter = true)
data class VodPlaylistItemParser(
    @Json(name = "foreign_id")
    val foreignId: Long,
    @Json(name = "film_id")
    val filmId: Long,
    @Json(name = "service_id")
    val serviceId: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "poster")
    val poster: String?,
    @Json(name = "poster_mid")
    val posterMid: String?,
    @Json(name = "poster_thumb")
    val posterThumb: String?,
    @Json(name = "poster_horiz")
    val posterHorizontal: String?,
    @Json(name = "poster_horiz_mid")
    val posterHorizontalMid: String?,
    @Json(name = "background_horiz")
    val backgroundHorizontal: String?,
    @Json(name = "background_horiz_mid")
    val backgroundHorizontalMid: String?,
    @Json(name = "logotype")
    val logotype: String?,
    @Json(name = "is_series")
    val isSerials: Boolean,
    @Json(name = "rating_kinopoisk")
    val ratingKinopoisk: String,
    @Json(name = "rating_imdb")
    val ratingImdb: String,
    @Json(name = "categories")
    val categories: List<Int>,
    @Json(name = "genres")
    val genres: List<String>,
    @Json(name = "countries")
    val countries: List<String>,
    @Json(name = "year")
    val year: Int,
    @Json(name = "age_limit")
    val ageLimit: Int,
    @Json(name = "duration_sec")
    val duration: Long,
    @Json(name = "seasons_total")
    val seasonsTotal: Int?,
    @Json(name = "view_status")
    val viewStatusParser: ViewStatusParser?,
    @Json(name = "story")
    val story: String,
    @Json(name = "quote")
    val quote: String?,
)
