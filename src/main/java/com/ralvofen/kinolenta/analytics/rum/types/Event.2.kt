package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Fields shared by every RUM event; each event type supplies them.
sealed class Event {
    /**
     * Each subtype sets a default here, so a payload missing "event_name" still decodes as that
     * subtype's own name.
     */
    abstract val eventName: String
    abstract val eventId: String
    abstract val eventTimeClient: String
    /**
     * Only userId, sessionId and appVersion may be null; a missing non-null field fails decoding
     * rather than defaulting.
     */
    abstract val userId: String?
    abstract val sessionId: String?
    abstract val appVersion: String?
    abstract val applicationCode: String
    /**
     * These device fields are plain strings with no format check; callers must fill them
     * consistently across event types.
     */
    abstract val platform: String
    abstract val osVersion: String
    abstract val deviceModel: String
    abstract val networkType: String
    abstract val country: String
    abstract val deviceType: String

    @JsonClass(generateAdapter = true)
    data class ApiResponse(
        @Json(name = "request_id") val requestId: String?,
        @Json(name = "http_method") val httpMethod: String?,
        @Json(name = "endpoint") val endpoint: String?,
        @Json(name = "http_status") val httpStatus: Int?,
        @Json(name = "error_domain") val errorDomain: String?,
        @Json(name = "error_code") val errorCode: String?,
        @Json(name = "duration_ms") val durationMs: Long?,
        @Json(name = "event_name") override val eventName: String = "api_response",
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
        @Json(name = "device_type") override val deviceType: String
    ) : Event()
}
