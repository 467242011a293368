/*
 * Holds, for each named event, a list of strings read from a JSON object whose snake_case keys map
 * one-to-one to these properties; Moshi fills it through a generated adapter, and as a data class
 * it gives callers value equality and copy.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter falls back to each property's default when its key is absent, so a payload
 * that lists only heartbeat yields empty lists for every other event, and keys not declared here
 * are skipped rather than failing the parse. Entries keep the order of the JSON array, and
 * duplicates are not removed.
 */
@JsonClass(generateAdapter = true)
data class EventsDto(
    @Json(name = "ad_creative_click") val adCreativeClick: List<String> = emptyList(),
    @Json(name = "ad_creative_end") val adCreativeEnd: List<String> = emptyList(),
    @Json(name = "ad_creative_skip") val adCreativeSkip: List<String> = emptyList(),
    @Json(name = "ad_creative_start") val adCreativeStart: List<String> = emptyList(),
    @Json(name = "ad_error") val adError: List<String> = emptyList(),
    @Json(name = "ad_request_no_wrapper") val adRequestNoWrapper: List<String> = emptyList(),
    @Json(name = "ad_slot_end") val adSlotEnd: List<String> = emptyList(),
    @Json(name = "content_end") val contentEnd: List<String> = emptyList(),
    @Json(name = "error") val error: List<String> = emptyList(),
    @Json(name = "first_play_or_ad") val firstPlayOrAd: List<String> = emptyList(),
    @Json(name = "heartbeat") val heartbeat: List<String> = emptyList(),
    @Json(name = "heartbeat_tns") val heartbeatTns: List<String> = emptyList(),
    @Json(name = "pause_start") val pauseStart: List<String> = emptyList(),
    @Json(name = "pause_end") val pauseEnd: List<String> = emptyList(),
    @Json(name = "tvis_creative_end") val tvisCreativeEnd: List<String> = emptyList(),
    @Json(name = "tvis_creative_start") val tvisCreativeStart: List<String> = emptyList(),
    @Json(name = "tvis_creative_expanded") val tvisCreativeExpanded: List<String> = emptyList(),
    @Json(name = "tvis_error") val tvisError: List<String> = emptyList(),
    @Json(name = "tvis_request_no_wrapper") val tvisRequestNoWrapper: List<String> = emptyList(),
    @Json(name = "ad_creative_loaded") val adCreativeLoaded: List<String> = emptyList(),
    @Json(name = "ad_creative_vast_loaded") val adCreativeVastLoaded: List<String> = emptyList(),
    @Json(name = "socdem_error") val socdemError: List<String> = emptyList(),
    @Json(name = "socdem_load") val socdemLoad: List<String> = emptyList(),
    @Json(name = "socdem_request") val socdemRequest: List<String> = emptyList(),
    @Json(name = "ad_tracking_failed") val adTrackingFailed: List<String> = emptyList(),
)
