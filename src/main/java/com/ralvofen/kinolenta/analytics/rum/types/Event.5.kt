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
    // ─── Base fields (present on every event) ────────────────────────────────

    abstract val eventName: String
    /**
     * Callers supply the id for each event; nothing here generates one, so two events built with
     * the same value keep the same id in the payload.
     */
    abstract val eventId: String
    /**
     * Kept as a String rather than a time type, so the format is whatever the caller passes in; no
     * parsing or validation happens here.
     */
    abstract val eventTimeClient: String
    /**
     * Only these three base fields are nullable; every other base field must be supplied as a
     * non-null string when an event is built.
     */
    abstract val userId: String?                    // optional
    abstract val sessionId: String?                 // optional
    abstract val appVersion: String?               // optional
    abstract val applicationCode: String
    abstract val platform: String
    abstract val osVersion: String
    abstract val deviceModel: String
    abstract val networkType: String
    abstract val country: String
    abstract val deviceType: String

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
        @Json(name = "event_name") override val eventName: String = "first_frame_rendered",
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
