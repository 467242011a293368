/*
 * Holds a filter's display title and, from the filter_name key, its filterName.
 */
package alnera.ru.common.data.api.request.vod.config

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json

@StabilityInferred(parameters = 1)
data class FilterParser(
    val title: String,
    @Json(name = "filter_name") val filterName: String
)
