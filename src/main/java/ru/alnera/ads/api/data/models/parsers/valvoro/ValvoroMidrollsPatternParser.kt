/*
 * Holds the integer list read from the JSON key scte35_actions, which must be present and
 * non-null.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroMidrollsPatternParser(
    @Json(name = "scte35_actions") val scte35Actions: List<Int>
)
