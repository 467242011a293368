/*
 * Carries two required Long values read from the JSON keys time and timezone.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentTimeData(
    @Json(name = "time") val time: Long,
    @Json(name = "timezone") val timezone: Long
)
