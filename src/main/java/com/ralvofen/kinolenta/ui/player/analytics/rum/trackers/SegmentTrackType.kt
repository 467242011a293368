/*
 * Maps integer player track codes to VIDEO, AUDIO or OTHER; any code other than 2 or 1 becomes
 * OTHER.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

enum class SegmentTrackType {
    VIDEO,
    AUDIO,
    OTHER;

    companion object {
        // Коды типов треков плеера: 2 — видео, 1 — аудио.
        fun of(trackType: Int): SegmentTrackType = when (trackType) {
            2 -> VIDEO
            1 -> AUDIO
            else -> OTHER
        }
    }
}
