/*
 * Holds the list of integer program ids read from the unique_program_ids key.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForAdsMidrollPatternParser(
    @Json(name = "unique_program_ids")
    val uniqueProgramIds: List<Int>
)
