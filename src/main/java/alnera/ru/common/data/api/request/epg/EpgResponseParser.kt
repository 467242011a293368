/*
 * Decoded program-guide response: a required cache key and source, a program list that defaults to
 * empty, and a nullable stub flag that defaults to false.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgResponseParser(
    @Json(name = "epgCacheKey") val epgCacheKey: String,
    @Json(name = "epg") val epg: List<EpgParser> = emptyList(),
    @Json(name = "source") val source: String,
    @Json(name = "stub_epg") val stubEpg: Boolean? = false
)
