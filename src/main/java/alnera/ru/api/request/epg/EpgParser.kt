/*
 * Holds one EPG day read from JSON. It has a date, its title, and a list of entries that defaults
 * to empty when absent.
 */
package alnera.ru.api.request.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.common.data.api.request.epg.EpgDataParser

@JsonClass(generateAdapter = true)
data class EpgParser(
    @Json(name = "date")
    val date: String,
    @Json(name = "title")
    val dateTitle: String,
    @Json(name = "data")
    val data: List<EpgDataParser> = emptyList()
)
