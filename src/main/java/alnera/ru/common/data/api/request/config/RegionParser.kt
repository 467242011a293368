/*
 * Holds the region's numeric id and code, its name, and its ISO 3166-2 string.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.Json

data class RegionParser(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "code")
    val code: Int,
    @Json(name = "region_iso3166_2")
    val regionIso3166_2: String
)
