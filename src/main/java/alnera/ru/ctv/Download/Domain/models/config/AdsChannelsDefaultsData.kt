/*
 * Immutable settings object, filled from JSON config whose snake_case keys map onto these
 * camelCase properties.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at build time. Every property has a default, so a key
 * missing from the JSON keeps the value shown: adsCount stays 1 and adsSequencePre stays an empty
 * list.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelsDefaultsData(
    @Json(name = "allow_first_start") val allowFirstStart: Boolean = false,
    @Json(name = "ads_count") val adsCount: Int = 1,
    @Json(name = "allow_not_target_ads") val allowNotTargetAds: Boolean = false,
    @Json(name = "type_finish") val typeFinish: Long = 0L,
    @Json(name = "beat_before_start") val beatBeforeStart: Boolean = false,
    @Json(name = "confirm_go_to_site") val confirmGoToSite: Boolean = false,
    @Json(name = "return_to_channel_if_noads") val returnToChannelIfNoAds: Boolean = false,
    @Json(name = "show_button_and_text") val showButtonAndText: Boolean = false,
    @Json(name = "show_interstitial_target") val showInterstitialTarget: Boolean = true,
    @Json(name = "ads_lg_type") val adsLgType: Int = 0,
    @Json(name = "ads_amount_pre") val adsAmountPre: Int = 0,
    @Json(name = "ads_sequence_pre") val adsSequencePre: List<Int> = ArrayList()
)
