package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

/**
 * Параметры события video_first_byte.
 */
data class VideoFirstByte(
    val requestId: String,
    val nowMs: Long,
    val durationMs: Long
)
