/*
 * Response model read by a Moshi-generated adapter; only epg has a default, an empty list, so the
 * other three keys are required.
 */
package alnera.ru.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import alnera.ru.api.request.epg.EpgParser

@JsonClass(generateAdapter = true)
data class EpgResponseParser(
    @Json(name = "epgCacheKey")
    val epgCacheKey: String,
    @Json(name = "epg")
    val epg: List<EpgParser> = emptyList(),
    @Json(name = "epg_id")
    val epgId: Long,
    @Json(name = "source")
    val source: String,
)
