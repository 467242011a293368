/*
 * Holds one EPG response: its EpgData entries, id, source and optional cache key, plus a profile
 * type that can be set after parsing.
 */
package alnera.ru.domain.models.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class EpgListData(
    @Json(name = "epgCacheKey") val epgCacheKey: String?,
    @Json(name = "epg") val epg: List<EpgData> = emptyList(),
    @Json(name = "epg_id") val epgId: String,
    @Json(name = "source") val source: String,
    var profileType: ProfileType = ProfileType.DEFAULT
)
