package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed, so every event type is declared here and a `when` over Event needs no else branch. Each
 * subtype gets a Moshi-generated adapter that writes snake_case keys, and carries its own default
 * eventName, so the type name travels in the JSON. When parsing, that default fills in only if
 * "event_name" is absent. Otherwise the name in the JSON is kept.
 */
sealed class Event {

    /**
     * Время до первого байта видео.
     */
    @JsonClass(generateAdapter = true)
    data class VideoFirstByte(
        @Json(name = "playback_session_id") val playbackSessionId: String,
        @Json(name = "content_id") val contentId: String,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "request_id") val requestId: String?,
        @Json(name = "cdn_provider") val cdnProvider: String?,
        @Json(name = "duration_ms") val durationMs: Long?,
        @Json(name = "event_name") override val eventName: String = "video_first_byte",
        @Json(name = "event_id") override val eventId: String,
        @Json(name = "event_time_client") override val eventTimeClient: String,
        @Json(name = "user_id") override val userId: String?,
        @Json(name = "session_id") override val sessionId: String?,
        @Json(name = "app_version") override val appVersion: String?,
        @Json(name = "application_code") override val applicationCode: String,
        @Json(name = "platform") override val platform: String,
        @Json(name = "os_version") override val osVersion: String,
        @Json(name = "device_model") override val deviceModel: String,
        @Json(name = "network_type") override val networkType: String,
        @Json(name = "country") override val country: String,
        @Json(name = "device_type") override val deviceType: String,
    ) : Event()
}
