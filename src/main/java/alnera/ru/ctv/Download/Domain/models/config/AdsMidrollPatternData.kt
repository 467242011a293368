/*
 * Holds the four pattern settings parsed from JSON, each with a default, so its adapter accepts
 * objects that leave out any of the keys.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsMidrollPatternData(
    @Json(name = "type_finish") val typeFinish: Long = 0,
    @Json(name = "beat_before_start") val beatBeforeStart: Boolean = false,
    @Json(name = "confirm_go_to_site") val confirmGoToSite: Boolean = false,
    @Json(name = "return_to_channel_if_no_ads") val returnToChannelIfNoAds: Boolean = true,
)
