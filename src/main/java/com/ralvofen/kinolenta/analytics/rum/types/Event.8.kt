package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each subclass overrides the shared event fields, so the common header (id, client time, user,
 * device and app fields) is serialized under the same JSON names for every event type.
 */
sealed class Event {

    /**
     * Moshi uses a generated adapter here instead of reflection. The default eventName means a
     * missing "event_name" on read, or an omitted argument when building, yields "playback_error".
     */
    @JsonClass(generateAdapter = true)
    data class PlaybackError(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,

        // Тут лучше сделать явный перечисляемый тип
        @Json(name = "error_code") val errorCode: String?,
        // Тут лучше сделать явный перечисляемый тип
        @Json(name = "error_domain") val errorDomain: String?,

        @Json(name = "position_ms") val positionMs: Long?,

        // Base event fields overrides
        @Json(name = "event_name") override val eventName: String = "playback_error",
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
