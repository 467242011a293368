/*
 * Carries a video's type, URL and two time deltas, plus a factory for a URL-only source.
 */
package ru.welsavia.channelone.tv1player.player.model

import kotlin.jvm.JvmStatic

data class SourceInfo(
    val videoType: VideoType,
    val videoUrl: String,
    val timestampDelta: Long,
    val timeZoneDelta: Long
) {
    companion object {
        @JvmStatic
        fun createDifferentVideoSourceData(videoUrl: String): SourceInfo =
            SourceInfo(
                videoType = VideoType.UNKNOWN,
                videoUrl = videoUrl,
                timestampDelta = 0,
                timeZoneDelta = 0
            )
    }
}
