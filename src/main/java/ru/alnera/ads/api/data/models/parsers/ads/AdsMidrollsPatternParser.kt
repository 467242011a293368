/*
 * Holds midroll ad pattern settings decoded from JSON by Moshi, each property bound to the
 * snake_case key in its @Json annotation; delay is kept as text, not a number.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only adsSequenceMid and disallowedUPID have defaults, so Moshi fills them with empty lists when
 * their keys are absent; every other key is required.
 */
@JsonClass(generateAdapter = true)
data class AdsMidrollsPatternParser(
    @Json(name = "type_finish")
    val typeFinish: Long,
    @Json(name = "type_start")
    val typeStart: Long,
    @Json(name = "beat_before_start")
    val beatBeforeStart: Boolean,
    @Json(name = "confirm_go_to_site")
    val confirmGoToSite: Boolean,
    @Json(name = "return_to_channel_if_noads")
    val returnToChannelIfNoads: Boolean,
    @Json(name = "ads_lg_type")
    val adsLgType: Int,
    @Json(name = "mid_to_end_scte")
    val midToEndScte: Boolean,
    @Json(name = "ads_after_valvoro")
    val adsAfterValvoro: Boolean,
    @Json(name = "delay")
    val delay: String,
    @Json(name = "ads_sequence_mid")
    val adsSequenceMid: List<Int> = listOf(),
    @Json(name = "disallowed_unique_program_id")
    val disallowedUPID: List<Int> = listOf(),
    @Json(name = "duration_mid35")
    val defaultDurationMidSec: Long
)
