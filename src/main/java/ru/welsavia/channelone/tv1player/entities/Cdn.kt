package ru.welsavia.channelone.tv1player.entities

import ru.welsavia.channelone.tv1player.player.model.SourceInfo

/**
 * One stream source (CDN) of the player with what happened on it: buffering events, failures,
 * switches to it, and its bandwidth in bits per second.
 */
class Cdn(val sourceInfo: SourceInfo) {
    var isActive = false
    /**
     * Starts at 0, so any rate read before one is set is 0.
     */
    var bandwidth: Long = 0
    var lastBufferTimestamp: Long = 0
    var lastFailureTimestamp: Long = 0
    /**
     * The counters change only through the increment and clear methods below.
     */
    var bufferingCount = 0
        private set
    var errorCount = 0
        private set
    var switchCount = 0
        private set

    fun incrementBuffering() {
        bufferingCount++
    }

    fun incrementError() {
        errorCount++
    }

    fun incrementSwitcher() {
        switchCount++
    }

    /**
     * Clearing resets only the count; lastBufferTimestamp keeps its value.
     */
    fun clearBuffering() {
        bufferingCount = 0
    }

    fun clearError() {
        errorCount = 0
    }

    fun clearSwitcher() {
        switchCount = 0
    }
}
