/*
 * Immutable pair of a video request id and its start time in milliseconds.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

internal data class VideoRequestStart(
    val requestId: String,
    val startTimeMs: Long
)
