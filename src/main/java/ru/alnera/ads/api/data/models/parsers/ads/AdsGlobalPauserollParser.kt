/*
 * Holds the pauseroll timeout, read from the required JSON key pauseroll_timeout.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsGlobalPauserollParser(
    @Json(name = "pauseroll_timeout") val pauserollTimeout: Long
)
