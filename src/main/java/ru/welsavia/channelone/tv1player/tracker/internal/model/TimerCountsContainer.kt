/*
 * Holds seven AtomicInteger player-time counters in var fields so that clearTimers can swap them
 * for new zeroed instances. createNewContainer starts every counter at zero, and @JvmStatic lets
 * Java call it as a static method.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic

/**
 * Счётчики таймеров плеера
 */
data class TimerCountsContainer(
    var initTime: AtomicInteger,
    var bufferingTime: AtomicInteger,
    var adTime: AtomicInteger,
    var pausedTime: AtomicInteger,
    var mainContentTime: AtomicInteger,
    var blackOutTime: AtomicInteger,
    var preparingTime: AtomicInteger,
) {

    /**
     * Replaces the counters instead of setting them to 0, so a counter reference taken earlier
     * keeps its count apart from this container.
     */
    fun clearTimers() {
        initTime = AtomicInteger(0)
        bufferingTime = AtomicInteger(0)
        adTime = AtomicInteger(0)
        pausedTime = AtomicInteger(0)
        mainContentTime = AtomicInteger(0)
        blackOutTime = AtomicInteger(0)
        preparingTime = AtomicInteger(0)
    }

    companion object {
        @JvmStatic
        fun createNewContainer() =
            TimerCountsContainer(
                AtomicInteger(0),
                AtomicInteger(0),
                AtomicInteger(0),
                AtomicInteger(0),
                AtomicInteger(0),
                AtomicInteger(0),
                AtomicInteger(0)
            )
    }
}
