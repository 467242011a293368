package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed, so every subtype has to be declared in this package and module, and a `when` over Event
 * can cover every case without an else branch.
 */
sealed class Event {

    @JsonClass(generateAdapter = true)
    data class PlaybackSessionEnd(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?,
        @Json(name = "content_id")
        val contentId: String?,
        @Json(name = "episode_id")
        val episodeId: String?,
        @Json(name = "watch_time_ms")
        val watchTimeMs: Long?,
        @Json(name = "buffering_ms")
        val bufferingMs: Long?,
        @Json(name = "end_reason")
        val endReason: PlaybackEndReason,
        override @Json(name = "event_name")
        val eventName: String = "playback_session_end",
        override @Json(name = "event_id")
        val eventId: String,
        override @Json(name = "event_time_client")
        val eventTimeClient: String,
        override @Json(name = "user_id")
        val userId: String?,
        override @Json(name = "session_id")
        val sessionId: String?,
        override @Json(name = "app_version")
        val appVersion: String?,
        override @Json(name = "application_code")
        val applicationCode: String,
        override @Json(name = "platform")
        val platform: String,
        override @Json(name = "os_version")
        val osVersion: String,
        override @Json(name = "device_model")
        val deviceModel: String,
        override @Json(name = "network_type")
        val networkType: String,
        override @Json(name = "country")
        val country: String,
        override @Json(name = "device_type")
        val deviceType: String
    ) : Event()

}
