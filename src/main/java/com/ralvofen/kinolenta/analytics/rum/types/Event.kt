/*
 * Models real-user-monitoring analytics events as a sealed hierarchy of immutable data classes,
 * one per event kind, each turned into and read from snake_case JSON by a Moshi adapter generated
 * from its @JsonClass annotation. Each of the fifteen subclasses overrides all thirteen abstract
 * base properties of Event as constructor properties and places its own kind-specific fields ahead
 * of them. Examples are playback session, content and episode ids for player events, or request
 * id, method and endpoint for API events. Each subclass defaults eventName to a different one of
 * the fifteen companion constants. A caller therefore builds an event without naming its kind, and
 * the JSON still carries the matching event_name. Only the subclasses carry @JsonClass, so the
 * generated adapters are per concrete class. Because Event is sealed, an exhaustive when over it
 * must be updated whenever a subclass is added.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * RUM Event types.
 *
 * All events share a common set of base fields:
 * - eventName: the event type
 * - eventId: identifier for this event
 * - eventTimeClient: timestamp from the client device
 * - userId: optional user identifier
 * - sessionId: optional session identifier
 * - appVersion: optional app version string
 * - applicationCode: application code
 * - platform: platform name
 * - osVersion: OS version string
 * - deviceModel: device model string
 * - networkType: network type
 * - country: country code
 * - deviceType: device type
 */
sealed class Event {

    /**
     * Holds the wire value of event_name for each kind. As const vals these are compile-time
     * constants inlined at every use, so editing one string changes what its class and any caller
     * emit, while JSON already written keeps the old value. The groups follow stages: API calls,
     * the user starting playback, playback start-up, stability during playback, errors and the
     * session summary. Each constant is the default eventName of exactly one subclass below.
     */
    companion object {
        // API
        const val API_REQUEST = "api_request"
        /**
         * API_REQUEST and API_RESPONSE name a pair of classes that share the request_id,
         * http_method and endpoint keys. ApiRequest requires all three, whereas ApiResponse
         * accepts null for each of them.
         */
        const val API_RESPONSE = "api_response"

        // 1. Пользователь
        const val PLAY_TAP = "play_tap"
        /**
         * PLAY_TAP and PLAY_AUTOSTART name two ways playback can begin. Both classes carry the
         * same three optional ids, so only event_name tells them apart in the JSON.
         */
        const val PLAY_AUTOSTART = "play_autostart"

        // 2. Старт воспроизведения
        const val VIDEO_REQUEST_START = "video_request_start"
        /**
         * Start-up events differ by field set: VideoRequestStart carries request_id and
         * cdn_provider, VideoFirstByte carries the same plus duration_ms, and FirstFrameRendered
         * carries only the ids and duration_ms.
         */
        const val VIDEO_FIRST_BYTE = "video_first_byte"
        const val FIRST_FRAME_RENDERED = "first_frame_rendered"

        // 3. Устойчивость
        const val QUALITY_CHANGED = "quality_changed"
        /**
         * The stability stage covers quality switches, stall start and end, and segment downloads.
         * Each of these classes lists the playback session, content and episode ids first, all
         * nullable.
         */
        const val BUFFERING_START = "buffering_start"
        /**
         * Stalls are reported as two events. Only BufferingEnd has duration_ms, so the stall
         * length is whatever the builder of the end event passes; nothing here derives it from the
         * pair.
         */
        const val BUFFERING_END = "buffering_end"
        /**
         * Segment downloads have start, end and error kinds that have request_id, segment_id and
         * segment_index in common. Only the end kind carries bytes_loaded and duration_ms, and
         * only the error kind carries error_code and error_domain.
         */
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
     * No subclass gives eventId a default, so every caller must supply it. Moshi rejects JSON
     * where event_id is missing or null with a JsonDataException. Nothing here checks that ids are
     * unique.
     */
    abstract val eventId: String
    /**
     * Kept as a String, so these classes do no date parsing or formatting; the value is written
     * exactly as the caller gives it.
     */
    abstract val eventTimeClient: String
    /**
     * userId, sessionId and appVersion are the only nullable base fields. Moshi accepts an absent
     * key or null for them, and with the default writer settings a null value is left out of the
     * output instead of being written as null.
     */
    abstract val userId: String?
    abstract val sessionId: String?
    abstract val appVersion: String?
    abstract val applicationCode: String
    /**
     * platform through deviceType are required strings like applicationCode. A missing or null key
     * fails decoding, and any non-null string is accepted because no content check is made.
     */
    abstract val platform: String
    abstract val osVersion: String
    abstract val deviceModel: String
    /**
     * networkType and country are plain strings rather than enums, so whatever value the caller
     * passes is serialized unchanged.
     */
    abstract val networkType: String
    abstract val country: String
    abstract val deviceType: String

    /**
     * ApiRequest is the only class whose own fields are all non-null with no default. Building it
     * needs a request id, HTTP method and endpoint, and decoding JSON that lacks any of them
     * throws. Because the defaulted eventName sits before required parameters, callers that want
     * to skip it must pass the later arguments by name.
     */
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

    /**
     * Every response-specific field is nullable, so one instance may carry an http_status, an
     * error_domain and error_code pair, both, or neither. durationMs is a Long in milliseconds:
     * for example, 1250 means the call took 1.25 seconds.
     */
    @JsonClass(generateAdapter = true)
    data class ApiResponse(
        @Json(name = "request_id") val requestId: String?,
        @Json(name = "http_method") val httpMethod: String?,
        @Json(name = "endpoint") val endpoint: String?,
        @Json(name = "http_status") val httpStatus: Int?,
        @Json(name = "error_domain") val errorDomain: String?,
        @Json(name = "error_code") val errorCode: String?,
        @Json(name = "duration_ms") val durationMs: Long?,
        @Json(name = "event_name") override val eventName: String = API_RESPONSE,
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

    /**
     * positionMs is an Int while durationMs is a Long. An Int position tops out at 2,147,483,647
     * ms, about 596 hours, which bounds the playback position this event can express.
     */
    @JsonClass(generateAdapter = true)
    data class BufferingEnd(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "duration_ms") val durationMs: Long?,
        @Json(name = "position_ms") val positionMs: Int?,
        @Json(name = "event_name") override val eventName: String = BUFFERING_END,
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

    /**
     * Shares BufferingEnd's ids and position_ms key but has no duration. For matching values, the
     * two events' JSON differs only in event_name and the presence of duration_ms.
     */
    @JsonClass(generateAdapter = true)
    data class BufferingStart(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?, // ID сеанса воспроизведения
        @Json(name = "content_id")
        val contentId: String?, // ID контента
        @Json(name = "episode_id")
        val episodeId: String?, // ID эпизода
        @Json(name = "position_ms")
        val positionMs: Int?, // Позиция воспроизведения в миллисекундах или null
        @Json(name = "event_name") override val eventName: String = BUFFERING_START,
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

    // ─── Performance events ───────────────────────────────────────────────────

    /**
     * first_frame_rendered — reported when the first video frame is rendered.
     *
     * @param playbackSessionId  playback session id (optional)
     * @param contentId          content id (optional)
     * @param episodeId          episode id (optional)
     * @param durationMs         duration in milliseconds (optional)
     */
    @JsonClass(generateAdapter = true)
    data class FirstFrameRendered(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "duration_ms") val durationMs: Long?,
        // ── base fields ─────────────────────────────────────────────────────
        @Json(name = "event_name") override val eventName: String = FIRST_FRAME_RENDERED,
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

    /**
     * Only the three optional ids sit on top of the base fields. For example, passing null for all
     * three still yields a valid event whose JSON, under default writer settings, has event_name
     * play_autostart and no id keys.
     */
    @JsonClass(generateAdapter = true)
    data class PlayAutostart(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "event_name") override val eventName: String = PLAY_AUTOSTART,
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

    /**
     * Field for field the same as PlayAutostart. copy(eventName = ...) can overwrite the default
     * name, so the Kotlin type and the event_name string stay in step only through that default
     * value.
     */
    @JsonClass(generateAdapter = true)
    data class PlayTap(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?,
        @Json(name = "content_id")
        val contentId: String?,
        @Json(name = "episode_id")
        val episodeId: String?,
        @Json(name = "event_name")
        override val eventName: String = PLAY_TAP,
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

    /**
     * errorCode and errorDomain are free strings, so any value is accepted and passed through
     * unchanged. positionMs here is a Long, so positions past Int's 2,147,483,647 ms still fit.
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
        @Json(name = "event_name") override val eventName: String = PLAYBACK_ERROR,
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

    /**
     * endReason is this class's only non-nullable own field and has no default, so every
     * session-end event must give a PlaybackEndReason, and decoding JSON without end_reason
     * throws. watchTimeMs and bufferingMs are independent Longs: 600000 and 12000 mean ten minutes
     * watched with 12 seconds of buffering, and no relation between them is checked. Kotlin
     * accepts override ahead of the annotation, as these fields write it.
     */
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
        val eventName: String = PLAYBACK_SESSION_END,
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

    /**
     * selectedBitrateKbps is an Int in kilobits per second, so 4500 means 4.5 Mbit/s.
     * selectedQualityLabel and playerVariant are free strings, and the numeric and labelled forms
     * of the choice are not checked against each other.
     */
    @JsonClass(generateAdapter = true)
    data class QualityChanged(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "selected_bitrate_kbps") val selectedBitrateKbps: Int?,
        @Json(name = "selected_quality_label") val selectedQualityLabel: String?,
        @Json(name = "player_variant") val playerVariant: String?,
        @Json(name = "event_name") override val eventName: String = QUALITY_CHANGED,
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

    /**
     * bytesLoaded and durationMs together give throughput: 2,000,000 bytes in 500 ms is 4,000
     * bytes per ms, or 32 Mbit/s. That arithmetic is left to consumers, as nothing here derives
     * it. segmentDurationMs is an Int here but a Long in the start and error classes, so code that
     * fills all three from one value must convert it.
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
        override val eventName: String = SEGMENT_DOWNLOAD_END,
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

    /**
     * Carries the same segment fields as the start event plus http_status and the error_code and
     * error_domain pair, but no bytes or duration. All of them are nullable, so http_status may be
     * null when no status is known.
     */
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

        @Json(name = "event_name") override val eventName: String = SEGMENT_DOWNLOAD_ERROR,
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
        override val eventName: String = SEGMENT_DOWNLOAD_START,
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
        @Json(name = "event_name") override val eventName: String = VIDEO_FIRST_BYTE,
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

    /**
     * All own fields are nullable here, whereas VideoFirstByte requires playbackSessionId and
     * contentId. A value that is null at request start must therefore be resolved before the
     * first-byte event can be built.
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
        override val eventName: String = VIDEO_REQUEST_START,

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
