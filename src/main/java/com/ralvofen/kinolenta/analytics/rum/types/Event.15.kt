package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each subclass overrides the shared envelope fields (event id, client time, user, session, device
 * and app data) under the same JSON names, so every RUM event serializes with a common set of keys
 * alongside its own payload.
 */
sealed class Event {

    /**
     * Moshi generates the adapter at compile time; eventName defaults to "video_request_start" so
     * callers never set it, and the nullable ids are serialized as null instead of being dropped.
     */
    @JsonClass(generateAdapter = true)
    data class VideoRequestStart(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?,

        @Json(name = "content_id")
        val contentId: String?,

        @Json(name = "episode_id")
        val episodeId: String?,

        @Json(name = "request_id")
        val requestId: String?,

        @Json(name = "cdn_provider")
        val cdnProvider: String?,

        @Json(name = "event_name")
        override val eventName: String = "video_request_start",

        @Json(name = "event_id")
        override val eventId: String,

        @Json(name = "event_time_client")
        override val eventTimeClient: String,

        @Json(name = "user_id")
        override val userId: String?,

        @Json(name = "session_id")
        override val sessionId: String?,

        @Json(name = "app_version")
        override val appVersion: String?,

        @Json(name = "application_code")
        override val applicationCode: String,

        @Json(name = "platform")
        override val platform: String,

        @Json(name = "os_version")
        override val osVersion: String,

        @Json(name = "device_model")
        override val deviceModel: String,

        @Json(name = "network_type")
        override val networkType: String,

        @Json(name = "country")
        override val country: String,

        @Json(name = "device_type")
        override val deviceType: String,
    ) : Event()
}
