/*
 * Holds two String values and one Boolean read from the JSON keys timer, interval and show_skip.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialData(
    @Json(name = "timer") val timer: String,
    @Json(name = "interval") val interval: String,
    @Json(name = "show_skip") val showSkip: Boolean
)
