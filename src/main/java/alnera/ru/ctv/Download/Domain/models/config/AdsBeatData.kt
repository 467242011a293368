/*
 * Moshi model for an ad beat config entry; the profile type is excluded from JSON and defaults to
 * DEFAULT, and the delay string is turned into a whole number.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class AdsBeatData(
    @Json(name = "id")  val id: Long,
    @Json(name = "enabled") val enabled: Boolean,
    @Json(name = "link") val link: String,
    @Json(name = "link_sound") val linkSound: String,
    @Json(name = "delay") val delay: String,
    @Json(name = "delay_old") val delayOld: String,
    @Json(name = "text") val text: String,
    @Json(name = "ads_after_valvoro") val adsAfterValvoro: Boolean,
    @Json(ignore = true) var profileType: ProfileType = ProfileType.DEFAULT
){

    fun getDelayForThisChannel():Long {

        // "1.5" becomes 1500, with any fraction after scaling truncated; non-numeric text throws
        // NumberFormatException.
        return (delay.toFloat() * 1000).toLong()


    }
}
