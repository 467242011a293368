/*
 * Wraps a single required ResultDto read from the JSON key "result".
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroEventsDto (
    @Json(name = "result")
    val result: ResultDto
)
