package ru.welsavia.channelone.tv1player.tracker.internal.model

/**
 * What the player shows: the main video, a replacement stream for a geo restriction, or a
 * blackout. value is the "was blackouted" flag the tracking URLs carry.
 */
enum class StreamType(val value: String) {
    MAIN_VIDEO("0"),
    REPLACEMENT("1"),
    /**
     * REPLACEMENT and BLACKOUT share "1", so the URLs cannot tell them apart.
     */
    BLACKOUT("1")
}
