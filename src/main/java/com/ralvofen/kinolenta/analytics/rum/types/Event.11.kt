package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Event {
    abstract val eventId: String
    abstract val eventName: String
    abstract val eventTimeClient: String

    /**
     * userId, sessionId and appVersion are nullable. The remaining device and app fields are
     * non-null and must always be supplied.
     */
    abstract val userId: String?
    abstract val sessionId: String?
    abstract val appVersion: String?
    abstract val applicationCode: String
    abstract val platform: String
    abstract val osVersion: String
    abstract val deviceModel: String
    abstract val networkType: String
    abstract val country: String
    abstract val deviceType: String

    /**
     * Moshi's generated adapter needs every non-null property present in the JSON when reading,
     * and fields without defaults must be given at construction. eventName defaults to
     * "segment_download_end", so callers can omit it.
     */
    @JsonClass(generateAdapter = true)
    data class SegmentDownloadEnd(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?,
        @Json(name = "content_id")
        val contentId: String?,
        @Json(name = "episode_id")
        val episodeId: String?,
        @Json(name = "request_id")
        val requestId: String?,
        @Json(name = "segment_id")
        val segmentId: String?,
        @Json(name = "segment_index")
        val segmentIndex: Int?,
        @Json(name = "segment_duration_ms")
        val segmentDurationMs: Int?,
        @Json(name = "http_status")
        val httpStatus: Int?,
        @Json(name = "bytes_loaded")
        val bytesLoaded: Long?,
        @Json(name = "duration_ms")
        val durationMs: Long?,

        @Json(name = "event_name")
        override val eventName: String = "segment_download_end",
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
        override val deviceType: String
    ) : Event()
}
