/*
 * Holds one video-on-demand item as decoded from JSON by Moshi, with each property bound to a
 * snake_case key through its Json annotation. The item nests seasons, people, trailers,
 * screenshots and a view status as further parser types, and refers to packs, genres and countries
 * by numeric ids.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds a dedicated adapter for this class instead of using reflection. If a key for a
 * non-nullable property without a default (such as title, year, genres or view_status) is missing
 * or null, parsing fails with JsonDataException. Nullable keys may be absent and then read as
 * null. A missing "paid" key reads as false.
 */
@JsonClass(generateAdapter = true)
data class VodItemParser(
    @Json(name = "foreign_id")
    val foreignId: Long,
    @Json(name = "service_id")
    val serviceId: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String?,
    @Json(name = "quote")
    val quote: String?,
    @Json(name = "year")
    val year: String,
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
    @Json(name = "is_free")
    val isFree: Boolean,
    @Json(name = "age_limit")
    val ageLimit: String,
    @Json(name = "season_list")
    val seasonList: List<SeasonParser>?,
    @Json(name = "people")
    val people: List<PeopleParser>?,
    @Json(name = "packs")
    val packsId: List<Long>?,
    @Json(name = "rating_kinopoisk")
    val ratingKinopoisk: String,
    @Json(name = "rating_imdb")
    val ratingImdb: String,
    @Json(name = "paid")
    val isPaid: Boolean = false,
    @Json(name = "genres")
    val genres: List<Int>,
    @Json(name = "countries")
    val countries: List<Int>,
    @Json(name = "view_status")
    val viewStatusParser: ViewStatusParser,
    @Json(name = "duration")
    val duration: Long?,
    @Json(name = "trailers")
    val trailers: List<VodTrailersParser>,
    @Json(name = "screenshots")
    val screenshots: List<ScreenshotParser>
)
