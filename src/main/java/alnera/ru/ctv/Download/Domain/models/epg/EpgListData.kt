/*
 * Groups guide entries with their id, source and optional cache key for a generated Moshi adapter.
 * If the epg key is missing, the list is empty.
 */
package alnera.ru.ctv.Download.Domain.models.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class EpgListData(
    @Json(name = "epgCacheKey")
    val epgCacheKey: String?,

    @Json(name = "epg")
    val epg: List<EpgData> = emptyList(),

    @Json(name = "epg_id")
    val epgId: String,

    @Json(name = "source")
    val source: String,

    var profileType: ProfileType = ProfileType.DEFAULT
)
