/*
 * Runs two repeating heartbeats on one Handler, one calling heartbeat() and one heartbeatTns(),
 * each reposting itself after its own interval. A start posts only when its flag shows the task is
 * not running, so repeated starts don't stack. A stop removes pending posts and clears the flag.
 * Without a tracker the tasks do nothing and stop reposting.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import android.os.Handler

import ru.welsavia.channelone.tv1player.util.Loggi

internal class HeartbeatTracker(
    private val valvoroStatisticTrackers: ValvoroStatisticTracker? = null
) {

    companion object {
        const val DEFAULT_HEARTBEAT_INTERVAL = 30_000L
        const val HEARTBEAT_TAG = "HEARTBEAT"
        const val HEARTBEAT_TNS_TAG = "HEARTBEAT_TNS"
    }

    private var isHeartbeatTrackerStarted = false
    private var isTnsHeartbeatTrackerStarted = false
    private val heartbeatInterval: Long

    /**
     * The Handler binds to the Looper of the constructing thread, and both tasks run there.
     */
    private val heartbeatHandler = Handler()
    private val heartbeatTask = object : Runnable {
        override fun run() {
            valvoroStatisticTrackers?.let {
                it.heartbeat()
                heartbeatHandler.postDelayed(this, heartbeatInterval)
            }
        }
    }
    private val heartbeatTnsTask = object : Runnable {
        override fun run() {
            valvoroStatisticTrackers?.let {
                it.heartbeatTns()
                heartbeatHandler.postDelayed(this, heartbeatTnsInterval)
            }
        }
    }

    private val heartbeatTnsInterval: Long

    init {
        // A period of -1, or no tracker or info, falls back to 30000. Any other value goes
        // straight to postDelayed, which takes milliseconds.
        heartbeatInterval = if (valvoroStatisticTrackers?.trackingInfo?.heartbeatPeriodSec == -1L) {
            DEFAULT_HEARTBEAT_INTERVAL
        } else {
            valvoroStatisticTrackers?.trackingInfo?.heartbeatPeriodSec ?: DEFAULT_HEARTBEAT_INTERVAL
        }

        heartbeatTnsInterval = if (valvoroStatisticTrackers?.trackingInfo?.heartbeatTnsPeriodSec == -1L) {
            DEFAULT_HEARTBEAT_INTERVAL
        } else {
            valvoroStatisticTrackers?.trackingInfo?.heartbeatTnsPeriodSec ?: DEFAULT_HEARTBEAT_INTERVAL
        }
    }


    /**
     * Cancels any pending TNS post and posts the task at once, so one TNS heartbeat fires now and
     * the loop then continues.
     */
    fun sendSingleHeartbeatTns() {
        stopHeartbeatTns()
        startHeartbeatTns()
    }

    fun startHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to start heartbeat")
        if (!isHeartbeatTrackerStarted) {
            // post returns false if the looper is quitting, which leaves the flag false so a later
            // start can try again.
            isHeartbeatTrackerStarted = heartbeatHandler.post(heartbeatTask)
        }
    }

    fun startHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to start heartbeat tns")
        if (!isTnsHeartbeatTrackerStarted) {
            isTnsHeartbeatTrackerStarted = heartbeatHandler.post(heartbeatTnsTask)
        }
    }

    fun stopHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to stop heartbeat")
        heartbeatHandler.removeCallbacks(heartbeatTask)
        isHeartbeatTrackerStarted = false
    }

    fun stopHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to stop heartbeat tns")
        heartbeatHandler.removeCallbacks(heartbeatTnsTask)
        isTnsHeartbeatTrackerStarted = false
    }

    fun stopHeartbeats() {
        stopHeartbeat()
        stopHeartbeatTns()
    }
}
