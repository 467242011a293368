package ru.welsavia.channelone.tv1player.entities

/**
 * The last playback error: the ExoPlayer error type and the message of its cause.
 */
data class ErrorPlayer(
    val type: Int,
    val cause: String
)
