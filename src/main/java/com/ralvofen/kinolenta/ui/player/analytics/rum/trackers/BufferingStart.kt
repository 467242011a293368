/*
 * Carries the wall-clock millisecond time at which a buffering interval began.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

data class BufferingStart(
    val startTimeMs: Long
)
