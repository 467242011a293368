/*
 * Models one EPG programme entry, mapping each property to its JSON key with Moshi; epgId alone
 * carries a default, 1.
 */
package alnera.ru.api.models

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
