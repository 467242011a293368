/*
 * Wraps playlist URLs into SourceInfo entries tagged with one VideoType per method. Empty strings
 * are dropped first, such as the ones LiveInfoStreamMapper's addToken returns for missing URLs.
 * The remaining URLs keep their order. Every entry in a call gets the same timestamp and time zone
 * deltas.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType

object StreamDataMapper {
    fun mapHlsUrls(hlsUrls: List<String>, timestampDelta: Long, timeZoneDelta: Long): List<SourceInfo> {
        return hlsUrls.filter { it.isNotEmpty() }.map {
            SourceInfo(
                videoType = VideoType.HLS,
                videoUrl = it,
                timestampDelta = timestampDelta,
                timeZoneDelta = timeZoneDelta
            )
        }
    }

    fun mapMpdUrls(mpdUrls: List<String>, timestampDelta: Long, timeZoneDelta: Long): List<SourceInfo> {
        return mpdUrls.filter { it.isNotEmpty() }.map {
            SourceInfo(
                videoType = VideoType.MPD,
                videoUrl = it,
                timestampDelta = timestampDelta,
                timeZoneDelta = timeZoneDelta
            )
        }
    }

    fun mapMpdpUrls(mpdpUrls: List<String>, timestampDelta: Long, timeZoneDelta: Long): List<SourceInfo> {
        return mpdpUrls.filter { it.isNotEmpty() }.map {
            SourceInfo(
                videoType = VideoType.MPDP,
                videoUrl = it,
                timestampDelta = timestampDelta,
                timeZoneDelta = timeZoneDelta
            )
        }
    }
}
