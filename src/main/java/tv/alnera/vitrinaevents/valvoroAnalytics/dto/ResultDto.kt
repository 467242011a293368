/*
 * Holds the parsed object whose single required key "tracking" holds a TrackingDto.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultDto(
    @Json(name = "tracking")
    val tracking: TrackingDto
)
