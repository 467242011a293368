/*
 * Holds one view-history entry as Moshi reads it from JSON, mapping each snake_case key to a
 * non-null property. The generateAdapter flag ties it to ViewItemHistoryParserJsonAdapter, which
 * must fill every field.
 */
package alnera.ru.common.data.api.request.vod.viewhistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.common.data.api.request.vod.item.ViewStatusParser

@JsonClass(generateAdapter = true)
data class ViewItemHistoryParser(
    @Json(name = "foreign_id") val foreignId: Long,
    @Json(name = "service_id") val serviceId: Int,
    @Json(name = "film_id") val filmId: Int,
    @Json(name = "title") val title: String,
    @Json(name = "duration_sec") val duration: Long,
    @Json(name = "is_series") val isSeries: Boolean,
    @Json(name = "view_status") val viewStatusParser: ViewStatusParser,
    @Json(name = "age_limit") val ageLimit: Int,
)
