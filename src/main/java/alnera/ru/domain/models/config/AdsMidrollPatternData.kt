/*
 * Holds the midroll ad pattern options. Every property has a default, and each @Json name gives
 * the snake_case key the value is read from and written to.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsMidrollPatternData(
    @Json(name = "ads_lg_type") val lgType: Int = 0,
    @Json(name = "type_finish") val typeFinish: Long = 0,
    @Json(name = "mid_to_end_scte") val midToEndScte: Boolean = true,
    @Json(name = "beat_before_start") val beatBeforeStart: Boolean = false,
    @Json(name = "confirm_go_to_site") val confirmGoToSite: Boolean = false,
    @Json(name = "return_to_channel_if_no_ads") val returnToChannelIfNoAds: Boolean = true,
    @Json(name = "type_start") val typeStart: Long = 0
)
