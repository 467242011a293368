package ru.welsavia.channelone.tv1player.player.model

/**
 * Информация о вещании в жанре LIVE.
 *
 * @param hlsTimeStampDeltaMs     - поправка времени для вещания по hls
 * @param dashTimeStampDeltaMs    - поправка времени для вещания через dash
 * @param timeZoneMs              - таймзона в ms
 */
data class LiveStreamInfo(
    val country: String?,
    val geo: String?,
    val liveHlsStreamPlaylist: List<String>,
    val liveMpdStreamPlaylist: List<String>,
    val liveMpdpStreamPlaylist: List<String>,
    val preRollUrl: List<String>?,
    val pauseRollUrl: List<String>?,
    val midRollUrl: List<String>?,
    val hlsTimeStampDeltaMs: Long,
    val dashTimeStampDeltaMs: Long,
    val timeZoneMs: Long
)
