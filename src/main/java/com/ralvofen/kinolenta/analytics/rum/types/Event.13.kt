package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Base type for RUM analytics events; every event carries these common fields.
sealed class Event {

    /**
     * Each subclass overrides this with a default naming its event, so callers need not pass it;
     * the value is still written to JSON under its own key.
     */
    abstract val eventName: String
    abstract val eventId: String
    abstract val eventTimeClient: String
    /**
     * Identity fields that may be unknown are nullable; Moshi leaves a null field out of the
     * output unless the adapter is told to serialize nulls.
     */
    abstract val userId: String?
    abstract val sessionId: String?
    abstract val appVersion: String?
    abstract val applicationCode: String
    /**
     * Device and network fields are non-null, so the generated adapter throws on reading JSON
     * where any of them is missing or null.
     */
    abstract val platform: String
    abstract val osVersion: String
    abstract val deviceModel: String
    abstract val networkType: String
    abstract val country: String
    abstract val deviceType: String

    // === Client: Segment Download Start ===
    @JsonClass(generateAdapter = true)
    data class SegmentDownloadStart(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "request_id") val requestId: String?,
        @Json(name = "segment_id") val segmentId: String?,
        @Json(name = "segment_index") val segmentIndex: Int?,
        @Json(name = "segment_duration_ms") val segmentDurationMs: Long?,

        @Json(name = "event_name")
        override val eventName: String = "segment_download_start",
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
