/*
 * Describes a segment download as it begins: its index, ids and track type.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

data class SegmentStart(
    val index: Int,
    val requestId: String,
    val playbackSessionId: String?,
    val trackType: SegmentTrackType
)
