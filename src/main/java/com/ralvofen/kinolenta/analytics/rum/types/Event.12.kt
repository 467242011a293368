package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed event hierarchy.
 */
sealed class Event {

    @JsonClass(generateAdapter = true)
    data class SegmentDownloadError(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "request_id") val requestId: String?,
        @Json(name = "segment_id") val segmentId: String?,
        @Json(name = "segment_index") val segmentIndex: Int?,
        @Json(name = "segment_duration_ms") val segmentDurationMs: Long?,
        @Json(name = "http_status") val httpStatus: Int?,
        @Json(name = "error_code") val errorCode: String?,
        @Json(name = "error_domain") val errorDomain: String?,

        @Json(name = "event_name") override val eventName: String = "segment_download_error",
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
