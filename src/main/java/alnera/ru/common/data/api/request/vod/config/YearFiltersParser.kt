/*
 * Holds a titled year-range filter whose bounds, year_from and year_to, stay strings.
 */
package alnera.ru.common.data.api.request.vod.config

import com.squareup.moshi.Json

data class YearFiltersParser(
    val id: Int,
    val title: String,
    @Json(name = "year_from")
    val yearFrom: String,
    @Json(name = "year_to")
    val yearTo: String
)
