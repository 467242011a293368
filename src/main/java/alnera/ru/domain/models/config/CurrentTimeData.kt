/*
 * Holds the two Long values of the current_time object, time and timezone, which Moshi parses.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentTimeData(
    @Json(name = "time") val time: Long,
    @Json(name = "timezone") val timezone: Long
)
