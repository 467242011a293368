package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed, so every event type is declared alongside this class and a when over Event can be
 * exhaustive without an else branch.
 */
sealed class Event {
    /**
     * Moshi generates this adapter at build time. When reading JSON, a missing event_name falls
     * back to "quality_changed". A missing or null value for a non-null field without a default,
     * such as event_id, makes parsing fail.
     */
    @JsonClass(generateAdapter = true)
    data class QualityChanged(
        @Json(name = "playback_session_id") val playbackSessionId: String?,
        @Json(name = "content_id") val contentId: String?,
        @Json(name = "episode_id") val episodeId: String?,
        @Json(name = "selected_bitrate_kbps") val selectedBitrateKbps: Int?,
        @Json(name = "selected_quality_label") val selectedQualityLabel: String?,
        @Json(name = "player_variant") val playerVariant: String?,
        @Json(name = "event_name") override val eventName: String = "quality_changed",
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
