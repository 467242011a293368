/*
 * Holds a list of strings for each player or ad event name in a JSON object parsed by Gson, and
 * @SerializedName maps each JSON key to a Kotlin property.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable because Gson leaves a field null when its key is missing. Callers must
 * check each list before using it. Some names differ from their keys, for example initComplete
 * reads init_end.
 */
data class Events(
    @SerializedName("adserror") val adsError: List<String>?,
    @SerializedName("advert_click") val advertClick: List<String>?,
    @SerializedName("client_ad_block_end") val adBlockEnd: List<String>?,
    @SerializedName("client_ad_block_skip") val adBlockSkip: List<String>?,
    @SerializedName("client_creative_end") val creativeEnd: List<String>?,
    @SerializedName("ad_request_no_wrapper") val adRequestNoWrapper: List<String>?,

    @SerializedName("content_end") val contentEnd: List<String>?,
    @SerializedName("error") val error: List<String>?,
    @SerializedName("heartbeat") val heartbeat: List<String>?,
    @SerializedName("heartbeat_tns") val heartbeatTns: List<String>?,
    @SerializedName("init_end") val initComplete: List<String>?,
    @SerializedName("pause_end") val pauseEnd: List<String>?,

    @SerializedName("client_creative_start") val creativeStart: List<String>?,
    @SerializedName("client_blackout_start") val blackoutStart: List<String>?,
    @SerializedName("first_play_or_ad") val firstPlayOrAd: List<String>?,
    @SerializedName("stream_fail") val streamFail: List<String>?,
    @SerializedName("apierror") val apiError: List<String>?
)
