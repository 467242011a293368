package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed, so an exhaustive when over Event has to change whenever a new event subtype is added.
 */
sealed class Event {

    abstract val eventName: String // Название события
    abstract val eventId: String // ID события
    abstract val eventTimeClient: String // Время события на клиенте
    /**
     * userId, sessionId and appVersion are the only nullable common fields, so they can be absent.
     * All the others must always be present.
     */
    abstract val userId: String? // ID пользователя
    abstract val sessionId: String? // ID сессии
    abstract val appVersion: String? // Версия приложения
    abstract val applicationCode: String // Код приложения
    abstract val platform: String // Платформа
    abstract val osVersion: String // Версия операционной системы
    abstract val deviceModel: String // Модель устройства
    abstract val networkType: String // Тип сети
    abstract val country: String // Страна
    abstract val deviceType: String // Тип устройства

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
        @Json(name = "event_name") override val eventName: String = "buffering_start",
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
     * An empty companion lets extension functions be called as Event.something().
     */
    companion object
}
