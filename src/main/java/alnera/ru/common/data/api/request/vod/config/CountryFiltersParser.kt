/*
 * Holds one country filter read from JSON, pairing an id and title with a code string.
 */
package alnera.ru.common.data.api.request.vod.config

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class CountryFiltersParser(
    val id: Int,
    val title: String,
    val code: String
)
