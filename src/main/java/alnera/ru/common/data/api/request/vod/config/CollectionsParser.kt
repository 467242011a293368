/*
 * Holds one collection read from JSON, where pretty_url fills prettyUrl and the other names match
 * their keys directly.
 */
package alnera.ru.common.data.api.request.vod.config

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json

@StabilityInferred(parameters = 1)
data class CollectionsParser(
    val id: Int,
    val title: String,
    val type: String,
    @Json(name = "pretty_url") val prettyUrl: String
)
