/*
 * Holds ad-beat settings, with a default for each of the four JSON fields; profileType is mutable,
 * excluded from JSON and starts at DEFAULT.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class AdsBeatGlobalData(
    @Json(name = "enabled") val enabled: Boolean = true,
    @Json(name = "link") val link: String = "",
    @Json(name = "link_sound") val linkSound: String = "",
    @Json(name = "ads_after_valvoro") val adsAfterValvoro: Boolean = false,
    @field:Json(ignore = true) var profileType: ProfileType = ProfileType.DEFAULT
)
