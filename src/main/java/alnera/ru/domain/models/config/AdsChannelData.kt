/*
 * Describes a channel ad config that Moshi's generated adapter parses from JSON, mapping
 * snake_case keys onto the properties.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A key missing from the JSON keeps the default shown, such as 1 for adsCount or an empty list for
 * adsSequencePre.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelData(

    @Json(name = "allow_first_start") val allowFirstStart: Boolean = false,

    @Json(name = "ads_count") val adsCount: Int = 1,

    @Json(name = "allow_not_target_ads") val allowNotTargetAds: Boolean = true,
    @Json(name = "show_button_and_text") val showButtonAndText: Boolean = true,

    @Json(name = "show_interstitial_target") val showInterstitialTarget: Boolean = false,
    @Json(name = "show_timeout") val showTimeout: Boolean = true,
    @Json(name = "shuffle_all") val shuffleAll: Boolean = false,

    @Json(name = "ads_lg_type") val adsLgType: Int = 0,
    @Json(name = "ads_amount_pre") val adsAmountPre: Int = 0,
    @Json(name = "ads_wait_type") val adsWaitType: Int = 0,

    @Json(name = "ads_sequence_pre") val adsSequencePre: List<Int> = ArrayList()
)
