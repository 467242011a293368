/*
 * Describes a JSON config record whose four keyed properties each fall back to a default when
 * their key is absent; profileType stays out of JSON and can be reassigned after parsing.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class AdsBeatGlobalData(
    @Json(name = "enabled") val enabled: Boolean = true,
    @Json(name = "link") val link: String = "",
    @Json(name = "link_sound") val linkSound: String = "",
    @Json(name = "ads_after_valvoro") val adsAfterValvoro: Boolean = false,
    @Json(ignore = true) var profileType: ProfileType = ProfileType.DEFAULT,
)
