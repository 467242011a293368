/*
 * Holds ad settings read from a JSON object through Moshi, each property bound to a snake_case key
 * by its @Json name. Some keys map to differently named properties, such as preroll_counter_timer
 * to videoAdTimeoutSec and count_switch_interstitial to slotNumberToStartInterstitialAd. When
 * their keys are absent, the two integer lists default to empty and the two Long values to null.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter for this class, so a missing key for a property without a
 * default, or a JSON null for a non-nullable one, makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelsParser(

    @Json(name = "allow_first_start")
    val allowFirstStart: Boolean,

    @Json(name = "ads_count")
    val adsCount: Int,

    @Json(name = "allow_not_target_ads")
    val allowNotTargetAds: Boolean,

    @Json(name = "show_button_and_text")
    val showButtonAndText: Boolean,

    @Json(name = "show_interstitial_target")
    val showInterstitialTarget: Boolean,

    @Json(name = "ads_lg_type")
    val adsLgType: Int,

    @Json(name = "ads_amount_pre")
    val adsAmountPre: Int,

    @Json(name = "ads_sequence_pre")
    val adsSequencePre: List<Int> = listOf(),

    @Json(name = "ads_wait_type")
    val adsWaitType: Int,

    @Json(name = "exit_fs_enabled")
    val exitFsEnabled: Boolean,

    @Json(name = "pause_roll_enabled")
    val pauseRollEnabled: Boolean,

    @Json(name = "post_roll_enabled")
    val postRollEnabled: Boolean,

    @Json(name = "ads_sdk_list")
    val adsSdkList: List<Int> = listOf(),

    @Json(name = "is_send_to_monitoring")
    val isSendToMonitoring: Boolean,

    @Json(name = "preroll_counter_timer")
    val videoAdTimeoutSec: Int,

    @Json(name = "count_switch_interstitial")
    val slotNumberToStartInterstitialAd: Int,

    @Json(name = "count_switch_instream")
    val slotNumberToStartInstreamAd: Int,

    @Json(name = "max_preroll_length_sec")
    val maxPrerollLengthSec: Long? = null,

    @Json(name = "preroll_implementation")
    val prerollImplementation: Boolean,

    @Json(name = "show_before_stream")
    val showBeforeStream: Boolean,

    @Json(name = "slot_length_pre_sec")
    val slotLengthPreSec: Long? = null,

    @Json(name = "internal_video_timer_sec")
    val internalVideoTimeoutSec: Int
)
