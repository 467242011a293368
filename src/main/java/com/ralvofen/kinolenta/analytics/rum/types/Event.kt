package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Event {

    companion object {
        // API
        const val API_REQUEST = "api_request"
        /**
         * These values are the event_name strings sent on the wire; changing one changes how
         * existing events are grouped.
         */
        const val API_RESPONSE = "api_response"

        // 1. Пользователь
        const val PLAY_TAP = "play_tap"
        const val PLAY_AUTOSTART = "play_autostart"

        // 2. Старт воспроизведения
        const val VIDEO_REQUEST_START = "video_request_start"
        const val VIDEO_FIRST_BYTE = "video_first_byte"
        const val FIRST_FRAME_RENDERED = "first_frame_rendered"

        // 3. Устойчивость
        const val QUALITY_CHANGED = "quality_changed"
        const val BUFFERING_START = "buffering_start"
        const val BUFFERING_END = "buffering_end"
        const val SEGMENT_DOWNLOAD_START = "segment_download_start"
        const val SEGMENT_DOWNLOAD_END = "segment_download_end"
        const val SEGMENT_DOWNLOAD_ERROR = "segment_download_error"

        // 4. Ошибки
        const val PLAYBACK_ERROR = "playback_error"

        // 5. Итог сессии
        const val PLAYBACK_SESSION_END = "playback_session_end"
    }

    // Общие поля
    abstract val eventName: String
    /**
     * userId, sessionId and appVersion are nullable, so they may be absent before login or session
     * start; the remaining fields must always be supplied.
     */
    abstract val eventId: String
    abstract val eventTimeClient: String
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

    @JsonClass(generateAdapter = true)
    data class ApiRequest(
        @Json(name = "request_id") val requestId: String,
        @Json(name = "http_method") val httpMethod: String,
        @Json(name = "endpoint") val endpoint: String,
        @Json(name = "event_name") override val eventName: String = API_REQUEST,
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
