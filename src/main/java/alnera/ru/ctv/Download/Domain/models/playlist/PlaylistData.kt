/*
 * Moshi-parsed playlist holding channels and valid, total, cacheKey and utimezone values. A
 * missing channels key yields an empty list, valid and total are required, and cacheKey and
 * utimezone may be null; profileType, which has no @Json name, defaults to DEFAULT.
 */
package alnera.ru.ctv.Download.Domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class PlaylistData(
    @Json(name = "channels")
    var channels: List<ChannelData> = emptyList(),

    @Json(name = "valid")
    val valid: Long,

    @Json(name = "total")
    val total: Long,

    @Json(name = "cacheKey")
    val cacheKey: String?,

    @Json(name = "utimezone")
    val userTimeZone: Int?,

    var profileType: ProfileType = ProfileType.DEFAULT
) {
    /**
     * Builds a playlist with no channels and the DEFAULT profile type.
     */
    constructor(valid: Long, total: Long, cacheKey: String?, userTimeZone: Int?): this(listOf(), valid, total, cacheKey, userTimeZone)

    constructor(channels: List<ChannelData>, valid: Long, total: Long, cacheKey: String?, userTimeZone: Int?): this(channels, valid, total, cacheKey, userTimeZone, ProfileType.DEFAULT)
}
