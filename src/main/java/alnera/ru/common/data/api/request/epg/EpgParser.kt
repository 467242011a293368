/*
 * Holds one date's EPG entries as decoded by Moshi; data falls back to an empty list when its key
 * is absent.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgParser(
    @Json(name = "date") val date: String,
    @Json(name = "title") val dateTitle: String,
    @Json(name = "data") val data: List<EpgDataParser> = emptyList(),
)
