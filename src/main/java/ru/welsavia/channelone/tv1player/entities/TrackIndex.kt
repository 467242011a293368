/*
 * Locates a player track by group and track index plus its bitrate; an index of -1 means not
 * found.
 */
package ru.welsavia.channelone.tv1player.entities

import kotlin.math.ceil

class TrackIndex(
    var groupIndex: Int,
    var trackIndex: Int,
    var bitrate: Long
) {

    val bitrateKbs: Int
        get() = ceil(bitrate / 1024.toDouble()).toInt()

    fun isGroupFound() = groupIndex != NOT_FOUND

    fun isTrackFound() = trackIndex != NOT_FOUND

    companion object {
        private const val NOT_FOUND = -1
    }
}
