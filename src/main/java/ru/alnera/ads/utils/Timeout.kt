/*
 * Keeps process-wide clocks that decide how often ads may be shown. There is one end time for
 * interstitials and two small slot-keyed maps of end times for video and internal video ads.
 * Callers advance slotCounter with incrementSlotCounter and record an end with saveAdEndTime or
 * saveInternalVideoAdEndTime under the current slot. They later ask whether a timeout in
 * milliseconds has passed since the latest recorded end. A separate counter remembers successful
 * valvoro runs until reset, and the lock guards the counters and maps while interstitialEndTime is
 * read and written outside it.
 */
package ru.alnera.ads.utils

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object Timeout {

    private const val MAX_CACHE_SIZE = 5

    private var slotCounter = 0

    private var valvoroSuccessCounter = 0

    /**
     * -1 means no interstitial end has been recorded, which makes hasInterstitialTimeoutPassed
     * return true.
     */
    private var interstitialEndTime: Long = -1

    private val lock: Lock = ReentrantLock()

    /**
     * Maps a slot number to an end time in ms. LinkedHashMap keeps insertion order, so eviction
     * drops the oldest-inserted slot once MAX_CACHE_SIZE entries exist.
     */
    private val videoEndTimeMap = LinkedHashMap<Int, Long>()

    private val internalVideoEndTimeMap = LinkedHashMap<Int, Long>()

    fun setInterstitialAdEndTime() {
        interstitialEndTime = System.currentTimeMillis()
        AdsLogger.i("ads_int_time_out", "Start interstitial ad timeout: $interstitialEndTime")
    }

    fun hasInterstitialTimeoutPassed(timeout: Long): Boolean {
        return (if (interstitialEndTime != -1L) {
            System.currentTimeMillis() - interstitialEndTime > timeout
        } else true).also {
            AdsLogger.i(
                "ads_int_time_out",
                "hasInterstitialTimeoutPassed: $it, current: " +
                        "${System.currentTimeMillis()}, " +
                        "interstitialEndTime: $interstitialEndTime, timeout: $timeout, " +
                        "итого осталось: ${if (!it) System.currentTimeMillis() - interstitialEndTime else 0L} "
            )
        }
    }

    fun needShowVideoAfterValvoro(): Boolean {
        lock.withLock {
            // True after any increment until resetSuccessValvoroCounter, since only zero versus
            // nonzero is ever checked.
            return valvoroSuccessCounter != 0
        }
    }

    fun incrementSuccessValvoroCounter() {
        lock.withLock {
            valvoroSuccessCounter += 1
        }
    }

    fun resetSuccessValvoroCounter() {
        lock.withLock {
            valvoroSuccessCounter = 0
        }
    }

    fun incrementSlotCounter() {
        lock.withLock {
            // Advances only from 0 or when the current slot already holds an end time in either
            // map, so a slot with nothing saved is reused. For example, 0 becomes 1, stays 1 on
            // repeated calls, and moves to 2 once saveAdEndTime has stored key 1.
            if (slotCounter == 0 ||
                videoEndTimeMap[slotCounter] != null ||
                internalVideoEndTimeMap[slotCounter] != null
            ) {
                slotCounter++
            }
        }
    }

    fun hasVideoAdTimeoutPassed(timeout: Int): Boolean {
        lock.withLock {
            var lastVideoAdTime: Long = 0

            // Scans keys 0 to slotCounter-1 only, so a time saved under the current slot is not
            // seen until the counter moves past it. The highest such key with a nonzero value
            // wins, not the largest time.
            for (i in 0 until slotCounter) {
                videoEndTimeMap[i]?.takeIf { it != 0L }?.let {
                    lastVideoAdTime = it
                }
            }

            // With no entry found, lastVideoAdTime stays 0, so the elapsed value equals the
            // current epoch time and any ordinary timeout counts as passed.
            val timeoutPassed = System.currentTimeMillis() - lastVideoAdTime > timeout
            AdsLogger.d(
                "ads_vid_time_out",
                "hasVideoTimeoutPassed: $timeoutPassed, " +
                        "System.currentTimeMillis() = ${System.currentTimeMillis()}, " +
                        " lastVideoAdTime = $lastVideoAdTime, timeout = $timeout " +
                        "map = $videoEndTimeMap"
            )
            return System.currentTimeMillis() - lastVideoAdTime > timeout
        }
    }

    fun saveAdEndTime() {
        // Evicts first so the map holds at most MAX_CACHE_SIZE entries after the put. Eviction
        // happens even when the current slot is already a key, so five entries that include slot 5
        // leave four after a re-save.
        removeFirstItemIfNeeded()
        putItemWithTime()
    }

    private fun removeFirstItemIfNeeded() {
        lock.withLock {
            if (videoEndTimeMap.size >= MAX_CACHE_SIZE) {
                val firstEntry = videoEndTimeMap.entries.firstOrNull()
                firstEntry?.let {
                    videoEndTimeMap.remove(it.key)
                }
            }
        }
    }

    private fun putItemWithTime() = lock.withLock {
        videoEndTimeMap[slotCounter] = System.currentTimeMillis()

        AdsLogger.d(
            tag = "ads_vid_time_out",
            message = "Установлен таймаут видео рекламы ${System.currentTimeMillis()}" +
                    " slotCounter = $slotCounter map = $videoEndTimeMap"
        )
    }

    fun hasInternalVideoAdTimeoutPassed(timeout: Long): Boolean {
        lock.withLock {
            var lastInternalVideoAdTime: Long = 0

            // The same scan as hasVideoAdTimeoutPassed, over internal video times, with the
            // current slot excluded.
            for (i in 0 until slotCounter) {
                internalVideoEndTimeMap[i]?.takeIf { it != 0L }?.let {
                    lastInternalVideoAdTime = it
                }
            }

            AdsLogger.d(
                "ads_vid_time_out",
                "hasInternalVideoAdTimeoutPassed: ${System.currentTimeMillis() - lastInternalVideoAdTime > timeout}, " +
                        "System.currentTimeMillis() = ${System.currentTimeMillis()}, " +
                        "lastInternalVideoAdTime = $lastInternalVideoAdTime, timeout = $timeout " +
                        "map = $internalVideoEndTimeMap"
            )
            return System.currentTimeMillis() - lastInternalVideoAdTime > timeout
        }
    }

    fun saveInternalVideoAdEndTime() {
        // The same eviction-then-insert as saveAdEndTime, keyed by the shared slotCounter, so one
        // slot can hold both a video and an internal video time.
        removeFirstInternalVideoItemIfNeeded()
        putInternalVideoItemWithTime()
    }

    private fun removeFirstInternalVideoItemIfNeeded() {
        lock.withLock {
            if (internalVideoEndTimeMap.size >= MAX_CACHE_SIZE) {
                val firstEntry = internalVideoEndTimeMap.entries.firstOrNull()
                firstEntry?.let {
                    internalVideoEndTimeMap.remove(it.key)
                }
            }
        }
    }

    private fun putInternalVideoItemWithTime() = lock.withLock {
        internalVideoEndTimeMap[slotCounter] = System.currentTimeMillis()

        AdsLogger.d(
            tag = "ads_vid_time_out",
            message = "Установлен таймаут internalVideo рекламы ${System.currentTimeMillis()}" +
                    " slotCounter = $slotCounter map = $internalVideoEndTimeMap"
        )
    }
}
