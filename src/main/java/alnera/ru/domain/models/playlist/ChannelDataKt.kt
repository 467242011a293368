/*
 * Builds a key from id and stream time zone, and finds channels by id in a list, optionally within
 * one category.
 */
@file:JvmName("ChannelDataKt")

package alnera.ru.domain.models.playlist

fun ChannelData.getKey() = id + ":" + this.streamTimeZone

fun List<ChannelData>.findChannelById(channelId: String?): ChannelData? {
    return firstOrNull { it.id == channelId }
}

fun List<ChannelData>.findChannelById(channelId: String, category: PlaylistCategory): ChannelData? {
    // Category is matched by reference (===), so an equal but separate PlaylistCategory instance
    // does not match.
    return firstOrNull { it.id == channelId && it.category === category }
}

fun List<ChannelData>.findPosition(channelId: String): Int {
    return indexOfFirst { it.id == channelId }
}

fun List<ChannelData>.findPosition(channelId: String, category: PlaylistCategory): Int {
    return indexOfFirst { it.id == channelId && it.category === category }
}
