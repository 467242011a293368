/*
 * Holds three values read from the JSON keys timer, interval and show_skip; each is non-null and
 * required.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsGlobalInterstitialParser(
    @Json(name = "timer") val timer: Long,
    @Json(name = "interval") val interval: Long,
    @Json(name = "show_skip") val showSkip: Boolean
)
