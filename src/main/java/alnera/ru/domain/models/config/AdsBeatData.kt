/*
 * Holds one ad beat config entry parsed from JSON by Moshi. The profileType field is excluded from
 * JSON, defaults to DEFAULT, and is mutable so it can be set after parsing.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class AdsBeatData(
    @Json (name = "id") val id: Long,
    @Json (name = "enabled") val enabled: Boolean,
    @Json (name = "link") val link: String,
    @Json (name = "link_sound") val linkSound: String,
    @Json (name = "delay") val delay: String,
    @Json (name = "delay_old") val delayOld: String,
    @Json (name = "text") val text: String,
    @Json (name = "ads_after_valvoro") val adsAfterValvoro: Boolean,
    @Json (ignore = true) var profileType: ProfileType = ProfileType.DEFAULT
) {
    /**
     * Turns the delay string, read as seconds, into milliseconds on each access: "1.5" gives 1500.
     * A non-numeric string throws NumberFormatException.
     */
    val delayForThisChannel: Long
        get() = delay.toFloat().times(1000).toLong()
}
