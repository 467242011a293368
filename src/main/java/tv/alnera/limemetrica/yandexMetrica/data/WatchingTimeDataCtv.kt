/*
 * Times how long a viewer watches one channel and reports the total as one AppMetrica event when
 * watching stops. The data class holds the channel and player attributes that go into that event.
 * Its companion keeps all session state in static fields. onStartWatching schedules the caller's
 * data fetch at 30 seconds and a repeating 60-second tick, and setData and updateIsPortrait supply
 * or amend the snapshot. pauseWatching and unpauseWatching freeze the tick and add up paused time,
 * while stopWatching turns the elapsed time into minutes, sends the event and resets every session
 * field it uses.
 */
package tv.alnera.limemetrica.yandexMetrica.data

import android.os.Handler
import android.os.Looper
import io.appmetrica.analytics.AppMetrica
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.common.MetricaMethods
import tv.alnera.limemetrica.common.getMinutesMap
import tv.alnera.limemetrica.utils.Logger
import tv.alnera.vitrinaevents.TechAnalytics

/**
 * Snapshot whose fields stopWatching passes one by one into sendTimeWatching. getCurrentQuality is
 * invoked only at stop time, so the quality reported is the one current then. isMediascopeActive
 * defaults to the TechAnalytics value at the moment the snapshot is built.
 */
data class WatchingTimeDataCtv (
    val channelId: Long,
    val channelName: String,
    val playerType: PlayerType,
    val foreignStream: ForeignStream?,
    val isPip: Boolean,
    val isCastPlaying: Boolean,
    val isOnlySound: Boolean,
    val userTimeZone: String,
    val channelTimeZone: String,
    val getCurrentQuality: (() -> String?)?,
    val isPortrait: Boolean,
    val isOnline: Boolean,
    val isMiniPlayer: Boolean,
    val haveSubscriptions: Boolean,
    val isMediascopeActive: Boolean = TechAnalytics.isMediaScopeActivate(),
    val isDemo: Boolean,
    val isTvMode: Boolean,
    val buildVersion: String
) {
    companion object {
        private var getDataHandler: Handler? = null
        private var watchTimeHandler: Handler? = null
        /**
         * Wall-clock millis at which the pending tick is due. It is null while the tick body runs,
         * and pauseWatching reads it to work out how much delay is left.
         */
        private var nextScheduledTime: Long? = null
        /**
         * Delay the tick still had when a pause removed it. unpauseWatching posts it again with
         * this delay, and null means nothing was removed.
         */
        private var remainingDelay: Long? = null
        private var watchingTimeData: WatchingTimeDataCtv? = null

        /**
         * Set only when a session is actually scheduled. While it is null, stopWatching counts
         * zero elapsed time and sends nothing.
         */
        private var startWatchingTimeStamp: Long? = null
        /**
         * Total paused milliseconds, subtracted from the wall-clock span in stopWatching.
         */
        private var timeOnPause: Long = 0
        private var pauseStartTime: Long? = null
        private var periodicAction: (() -> Unit)? = null

        fun setData(watchingTimeData: WatchingTimeDataCtv) {
            this.watchingTimeData = watchingTimeData
            Logger.e("ctv_watching_time", "got data for ${watchingTimeData.channelName}")
        }

        fun updateIsPortrait(isPortrait: Boolean) {
            // copy keeps every other field, and nothing changes when no snapshot is held.
            watchingTimeData = watchingTimeData?.copy(isPortrait = isPortrait)
            watchingTimeData?.let {
                Logger.e("ctv_watching_time", "updated data for ${it.channelName}")
            }
        }

        fun setPeriodAction(periodAction: () -> Unit) {
            periodicAction = periodAction
        }

        fun onStartWatching(
            getData: () -> Unit
        ) {
            // Both handlers are created together on the main looper, so the fetch and the tick run
            // on the main thread.
            if (getDataHandler == null) {
                getDataHandler = Handler(Looper.getMainLooper())
                watchTimeHandler = Handler(Looper.getMainLooper())
            } else {
                // Clears any delayed getData from a previous start, and the periodic tick when it
                // is about to be posted again, so repeated starts don't stack runnables.
                getDataHandler?.removeCallbacksAndMessages(null)
                if (watchingTimeData == null) watchTimeHandler?.removeCallbacksAndMessages(null)
            }
            // A new session is scheduled only while no data is set. If data from an earlier call
            // is still held, the running periodic tick is kept and nothing new is posted until
            // stopWatching resets it.
            if (watchingTimeData == null) {
                Logger.e("ctv_watching_time", "watching started. waiting 30 seconds before I get data")
                // The fetch fires once after 30 seconds, and the first tick follows 30 seconds
                // after that.
                getDataHandler?.postDelayed({ getData.invoke() }, 30_000)
                watchTimeHandler?.postDelayed(watchTimeRunnable, 60_000)
                nextScheduledTime = System.currentTimeMillis() + 60_000
                startWatchingTimeStamp = System.currentTimeMillis()
            }
        }

        private fun sendPeriodicData() {
            if (watchingTimeData != null && periodicAction != null) {
                periodicAction?.invoke()
            }
        }

        /**
         * The finally block always reposts the tick, so an exception from the periodic action is
         * printed but does not end the 60-second cycle.
         */
        private val watchTimeRunnable = object : Runnable {
            override fun run() {
                nextScheduledTime = null
                try {
                    sendPeriodicData()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    nextScheduledTime = System.currentTimeMillis() + 60_000
                    watchTimeHandler?.postDelayed(this, 60_000)
                }
            }
        }

        fun pauseWatching() {
            // pauseStartTime doubles as the paused flag, so a second pause keeps the first start
            // time.
            if (pauseStartTime == null) {
                Logger.e("ctv_watching_time", "watch on pause")
                pauseStartTime = System.currentTimeMillis()
                val nextScheduledTime = nextScheduledTime
                if (nextScheduledTime != null) {
                    // Example: the tick is due at 100_000 and the pause comes at 75_000, so
                    // remainingDelay is 25_000 and the tick is removed. A value of 0 or below
                    // means the tick is due now, so it is left posted and nothing is stored to
                    // restore.
                    remainingDelay = nextScheduledTime - System.currentTimeMillis()
                    if (remainingDelay!! > 0) {
                        watchTimeHandler?.removeCallbacks(watchTimeRunnable)
                    } else {
                        remainingDelay = null
                    }
                }
            } else {
                Logger.e("ctv_watching_time", "already watch on pause")
            }
        }

        fun unpauseWatching() {
            Logger.e("ctv_watching_time", "watch unpaused")
            if (pauseStartTime != null) {
                // Adds the length of this pause to the running total. Calling this without an open
                // pause adds nothing.
                timeOnPause += System.currentTimeMillis() - pauseStartTime!!
                pauseStartTime = null
            }
            // The tick is posted again only if a pause removed it, which keeps it from being
            // posted twice.
            if (remainingDelay != null) {
                nextScheduledTime = System.currentTimeMillis() + remainingDelay!!
                watchTimeHandler?.postDelayed(watchTimeRunnable, remainingDelay!!)
                remainingDelay = null
            }
        }

        fun stopWatching() {
            Logger.e("ctv_watching_time", "stop watching. do we have some data? ${if (this.watchingTimeData != null) "yes" else "no" }")
            val currentTime = System.currentTimeMillis()
            // unpauseWatching closes any open pause so that pause counts toward timeOnPause. A
            // tick it posts again is removed during the reset below.
            val elapsedTime = startWatchingTimeStamp?.let {
                unpauseWatching()
                currentTime - it - timeOnPause
            } ?: 0
            // The threshold is strictly more than 30 seconds of unpaused time.
            val areEnoughTimeToSend = elapsedTime > 30_000
            // Takes the whole minutes and adds one. For example, 45_000 ms gives 1, 60_000 gives 2
            // and 150_000 gives 3.
            val estimatedMinutes = (elapsedTime/60_000f).toInt() + 1
            if (watchingTimeData != null) {
                if (areEnoughTimeToSend) {
                    // Runs the periodic action one last time before the final event.
                    sendPeriodicData()
                    Logger.e("ctv_watching_time", "elapsed $estimatedMinutes minute(s):\nwatching started at $startWatchingTimeStamp\nwatching stopped at $currentTime\ntime on pause - $timeOnPause")
                    with(watchingTimeData!!) {
                        Logger.i("ctv_watching_time", "send event for $channelName and $watchingTimeData")
                        sendTimeWatching(
                            estimatedMinutes,
                            channelId.toString(),
                            channelName,
                            playerType,
                            foreignStream,
                            isPip,
                            isCastPlaying,
                            isOnlySound,
                            userTimeZone,
                            channelTimeZone,
                            getCurrentQuality?.invoke() ?: "",
                            isPortrait,
                            isOnline,
                            isMiniPlayer,
                            haveSubscriptions,
                            isMediascopeActive,
                            isDemo,
                            isTvMode,
                            buildVersion
                        )
                    }
                } else {
                    Logger.e("ctv_watching_time", "stop watching. not enough time passed")
                }
            }
            // Session state is cleared whether or not an event was sent. Nulling the handlers
            // makes the next onStartWatching create fresh ones and schedule a new session.
            startWatchingTimeStamp = null
            watchingTimeData = null
            getDataHandler?.removeCallbacksAndMessages(null)
            getDataHandler = null
            watchTimeHandler?.removeCallbacks(watchTimeRunnable)
            watchTimeHandler = null
            timeOnPause = 0
            pauseStartTime = null
        }

        private fun sendTimeWatching(
            elapsedTime: Int,
            channelId: String?,
            channelName: String?,
            playerType: PlayerType,
            foreignStream: ForeignStream?,
            isPIP: Boolean,
            isCastPlaying: Boolean,
            isOnlySound: Boolean,
            timeZoneUser: String?,
            channelTimeZone: String?,
            quality: String?,
            isPortrait: Boolean,
            isOnline: Boolean,
            isMiniPlayer: Boolean,
            haveSubscriptions: Boolean,
            mediascope: Boolean?,
            isDemo: Boolean,
            isTvMode: Boolean,
            buildVersion: String
        ) {
            try {
                // Throwing here lands in the catch below, so a missing value drops the event and
                // only prints a stack trace.
                if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                    throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")
                }
                val map = getMinutesMap(
                    isOnline = isOnline,
                    foreignStream = foreignStream,
                    isOnlySound = isOnlySound,
                    playerType = playerType,
                    isCastPlaying = isCastPlaying,
                    isPIP = isPIP,
                    isMiniPlayer = isMiniPlayer,
                    timeZoneUser = timeZoneUser,
                    channelTimeZone = channelTimeZone,
                    channelId = channelId,
                    quality = quality!!,
                    isPortrait = isPortrait,
                    isDemo = isDemo,
                    haveSubscriptions = haveSubscriptions,
                    mediascope = mediascope,
                    elapsedTime = elapsedTime,
                    platform = MetricaMethods.getPlatform(isTvMode, buildVersion),
                    channelName = channelName
                )
                Logger.d("AppMetrica", "Время просмотра -> $map")
                // Any failure in building the map or reporting is caught below and only printed,
                // so stopWatching still finishes its reset.
                AppMetrica.reportEvent("Время просмотра", map)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
