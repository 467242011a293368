/*
 * Describes one finished segment download: its index, request and session ids, duration and track
 * type.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

data class SegmentEnd(
    val index: Int,
    val requestId: String,
    val playbackSessionId: String?,
    val downloadDurationMs: Long,
    val trackType: SegmentTrackType
)
