/*
 * Holds channel advertising defaults read from the JSON keys named in @Json. Every property has a
 * Kotlin default, so any key may be absent from the input.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi codegen produce an adapter like the one for AdsChannelData,
 * which falls back to these defaults for missing keys. adsSequencePre gets a new empty list per
 * instance. typeFinish and typeStart are Long, unlike the Int fields.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelsDefaultsData (
    @Json(name = "allow_first_start") val allowFirstStart: Boolean = false,
    @Json(name = "ads_count") val adsCount: Int = 1,
    @Json(name = "allow_not_target_ads") val allowNotTargetAds: Boolean = false,
    @Json(name = "type_finish") val typeFinish: Long = 0L,
    @Json(name = "mid_to_end_scte") val midToEndScte: Boolean = true,
    @Json(name = "beat_before_start") val beatBeforeStart: Boolean = false,
    @Json(name = "confirm_go_to_site") val confirmGoToSite: Boolean = false,
    @Json(name = "return_to_channel_if_noads") val returnToChannelIfNoAds: Boolean = false,
    @Json(name = "show_button_and_text") val showButtonAndText: Boolean = false,
    @Json(name = "show_interstitial_target") val showInterstitialTarget: Boolean = true,
    @Json(name = "ads_lg_type") val adsLgType: Int = 0,
    @Json(name = "ads_amount_pre") val adsAmountPre: Int = 0,
    @Json(name = "ads_wait_type") val adsWaitType: Int = 0,
    @Json(name = "ads_sequence_pre") val adsSequencePre: List<Int> = mutableListOf(),
    @Json(name = "type_start") val typeStart: Long = 0L
)
