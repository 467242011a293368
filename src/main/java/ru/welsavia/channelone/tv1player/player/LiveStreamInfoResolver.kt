/*
 * Turns a LiveStreamInfo into an ordered queue of SourceInfo candidates and hands them out one at
 * a time, with a retry count for each URL. The queue is built once, at construction, by walking
 * srcOrder and appending the mapped URLs for each MPDP, MPD or HLS entry. getActualStreamData then
 * returns the head repeatedly until the try limit is reached and removes it on the last try. The
 * ad roll getters expose lists from the same info, and isNeedDrmInfo inspects whatever sits at the
 * head.
 */
package ru.welsavia.channelone.tv1player.player

import android.os.Build
import java.util.LinkedList
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.mapper.StreamDataMapper
import ru.welsavia.channelone.tv1player.util.Loggi

class LiveStreamInfoResolver @JvmOverloads constructor(
    private val liveStreamInfo: LiveStreamInfo,
    private val srcOrder: List<VideoType>,
    private val maxTriesForOneUrl: Int = 1)
 {
    /**
     * Counts how many times the current head has been handed out, starting at 1.
     */
    private var currentStreamDataRuns = 1
    /**
     * The initializer runs after the constructor properties are set, so the mapper reads a filled
     * liveStreamInfo.
     */
    private val urlsQueue: LinkedList<SourceInfo> = createStreamUrlsQueue()

    private fun createStreamUrlsQueue(): LinkedList<SourceInfo> {
        return LinkedList<SourceInfo>().also { urlsQueue ->
            srcOrder.forEach {
                when {
                    // Below KitKat, an MPDP entry falls through to the else branch and is logged
                    // as unsupported. A type repeated in srcOrder appends its URLs again.
                    VideoType.MPDP == it && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                        urlsQueue.addAll(
                            StreamDataMapper.mapMpdpUrls(
                                liveStreamInfo.liveMpdpStreamPlaylist,
                                liveStreamInfo.dashTimeStampDeltaMs,
                                liveStreamInfo.timeZoneMs
                            )
                        )
                    VideoType.MPD == it ->
                        urlsQueue.addAll(
                            StreamDataMapper.mapMpdUrls(
                                liveStreamInfo.liveMpdStreamPlaylist,
                                liveStreamInfo.dashTimeStampDeltaMs,
                                liveStreamInfo.timeZoneMs
                            )
                        )
                    VideoType.HLS == it ->
                        urlsQueue.addAll(
                            StreamDataMapper.mapHlsUrls(
                                liveStreamInfo.liveHlsStreamPlaylist,
                                liveStreamInfo.hlsTimeStampDeltaMs,
                                liveStreamInfo.timeZoneMs
                            )
                        )
                    else -> Loggi.w("Unsupported streaming format")
                }
            }
        }
    }

    /**
     * Worked example with maxTriesForOneUrl = 3: the first two calls peek the same head while the
     * counter goes 1→2→3, and the third call polls it and resets the counter to 1. With 1 or less,
     * every call polls.
     */
    fun getActualStreamData(): SourceInfo{
        if (isUrlsQueueEmpty()) {
            throw EmptyUrlsQueueException("Stream error - urls queue is empty")
        }

        // The same url is retried until maxTriesForOneUrl is reached, then the next one is taken
        val dataSource = if (currentStreamDataRuns < maxTriesForOneUrl) {
            currentStreamDataRuns++
            urlsQueue.peek()
        } else {
            currentStreamDataRuns = 1
            // poll removes the head, so once every candidate has been consumed the next call
            // throws EmptyUrlsQueueException.
            urlsQueue.poll()
        }
        Loggi.d("Current live stream data is : $dataSource")
        return dataSource
    }

    fun getMidRollUrls(): List<String> {
        // A null list in the info is returned as an empty list.
        return liveStreamInfo.midRollUrl.orEmpty()
    }

    fun getPauseRollUrls(): List<String> {
        return liveStreamInfo.pauseRollUrl.orEmpty()
    }

    fun getPreRollUrls(): List<String> {
        return liveStreamInfo.preRollUrl.orEmpty()
    }

    fun isUrlsQueueEmpty(): Boolean {
        return urlsQueue.isEmpty()
    }

    /**
     * After a poll, the head is the next candidate rather than the one just returned. On an empty
     * queue, peek gives null and the result is false.
     */
    fun isNeedDrmInfo(): Boolean = urlsQueue.peek()?.videoType == VideoType.MPDP
}
