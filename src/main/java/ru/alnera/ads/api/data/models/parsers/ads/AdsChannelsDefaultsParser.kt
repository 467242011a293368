/*
 * Holds per-channel ad defaults as they are read from a JSON object through Moshi, with each
 * property bound to its snake_case key by @Json. The Kotlin names do not always echo the keys:
 * preroll_counter_timer fills videoAdTimeoutSec, and the count_switch_* keys fill the two
 * slotNumberToStart* properties. Changing a key string changes which JSON field is read.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation builds the adapter for this constructor. Any non-null property without a
 * default must be present and non-null in the JSON, or parsing throws. When a key is absent, the
 * four lists fall back to empty lists and the two nullable Long fields fall back to null.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelsDefaultsParser(
    @Json(name = "allow_first_start")
    val allowFirstStart: Boolean,

    @Json(name = "ads_count")
    val adsCount: Int,

    @Json(name = "allow_not_target_ads")
    val allowNotTargetAds: Boolean,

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

    @Json(name = "show_button_and_text")
    val showButtonAndText: Boolean,

    @Json(name = "show_interstitial_target")
    val showInterstitialTarget: Boolean,

    @Json(name = "ads_lg_type")
    val adsLgType: Int,

    @Json(name = "ads_amount_pre")
    val adsAmountPre: Int,

    @Json(name = "ads_sequence_pre")
    val adsSequencePre: List<Int> = emptyList(),

    @Json(name = "request_valvoro_pre")
    val requestValvoroPre: List<Int> = emptyList(),

    @Json(name = "request_valvoro_mid")
    val requestValvoroMid: List<Int> = emptyList(),

    @Json(name = "ads_wait_type")
    val adsWaitType: Int,

    @Json(name = "exit_fs_enabled")
    val exitFsEnabled: Boolean,

    @Json(name = "pause_roll_enabled")
    val pauseRollEnabled: Boolean,

    @Json(name = "post_roll_enabled")
    val postRollEnabled: Boolean,

    @Json(name = "mid_to_end_scte")
    val midToEndScte: Boolean,

    @Json(name = "ads_sdk_list")
    val adsSdkList: List<Int> = emptyList(),

    @Json(name = "is_send_to_monitoring")
    val isSendToMonitoring: Boolean,

    @Json(name = "preroll_counter_timer")
    val videoAdTimeoutSec: Int,

    @Json(name = "count_switch_interstitial")
    val slotNumberToStartInterstitialAd: Int,

    @Json(name = "count_switch_instream")
    val slotNumberToStartInstreamAd: Int,

    @Json(name = "max_preroll_length_sec")
    val maxPrerollLengthSec: Long?=null,

    @Json(name = "preroll_implementation")
    val prerollImplementation: Boolean,

    @Json(name = "show_before_stream")
    val showBeforeStream: Boolean,

    @Json(name = "slot_length_pre_sec")
    val slotLengthPreSec: Long?=null,

    @Json(name = "internal_video_timer_sec")
    val internalVideoTimeoutSec: Int
)
