/*
 * Closed set of player events: a watch start carrying a language, and a watch end carrying
 * quality, durations and speed.
 */
package com.ralvofen.kinolenta.ui.player.analytics

sealed interface PlayerEvent {
    data class OnWatchEnded(
        val quality: String,
        val duration: Int,
        val viewedDuration: Int,
        val speed: Float,
    ) : PlayerEvent

    data class StartWatch(
        val language: String,
    ) : PlayerEvent
}
