/*
 * Interstitial settings read from JSON: timer and interval kept as strings, plus a show_skip flag.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialData(
    @Json(name = "timer") val timer: String,
    @Json(name = "interval") val interval: String,
    @Json(name = "show_skip") val showSkip: Boolean
)
