package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
 * The nested PlayTap event of Event, a data class whose fields are the
 * event's attributes, some overriding the abstract members of Event declared
 * elsewhere in the class. Members used here:
 *
 * abstract val eventName: String
 * abstract val eventId: String
 * abstract val eventTimeClient: String
 * abstract val userId: String?
 * abstract val sessionId: String?
 * abstract val appVersion: String?
 * abstract val applicationCode: String
 * abstract val platform: String
 * abstract val osVersion: String
 * abstract val deviceModel: String
 * abstract val networkType: String
 * abstract val country: String
 * abstract val deviceType: String
 */
sealed class Event {

    @JsonClass(generateAdapter = true)
    data class PlayTap(
        @Json(name = "playback_session_id")
        val playbackSessionId: String?,
        @Json(name = "content_id")
        val contentId: String?,
        @Json(name = "episode_id")
        val episodeId: String?,
        @Json(name = "event_name")
        override val eventName: String = "play_tap",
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
