/*
 * Carries the end time and length, in milliseconds, of one buffering interval.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

data class BufferingEnd(
    val endTimeMs: Long,
    val durationMs: Long
)
