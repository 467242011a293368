/*
 * Holds one programme entry read from JSON: id, an epg_id defaulting to 1, start and stop times,
 * title, description and rating.
 */
package alnera.ru.common.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgValvoroParser(
    @Json(name = "id") val id: Long,
    @Json(name = "epg_id") val epgId: Long = 1,
    @Json(name = "timestart") val timeStart: Long,
    @Json(name = "timestop") val timeStop: Long,
    @Json(name = "title") val title: String,
    @Json(name = "desc") val description: String,
    @Json(name = "rating") val rating: Int
)
