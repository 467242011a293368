/*
 * Fetches restriction data on a timer and switches the player between the main video and a
 * replacement stream. Two runnables share one Handler. The update runnable fetches on a background
 * thread every refreshPeriod and stores the result in restrictionData. Every APPLY_PERIOD the
 * apply runnable checks the current restriction against the viewer's country and asks the listener
 * to start the restriction or go back to the main video. A flag makes start and stop calls
 * idempotent.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.tracker.internal.model.StreamType
import android.os.Handler
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.Restriction
import ru.welsavia.channelone.tv1player.player.model.RestrictionData
import ru.welsavia.channelone.tv1player.player.model.mapper.RestrictionDataMapper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

class RestrictionsResolver(
    private val restrictionsListener: RestrictionsListener,
    private val refreshPeriod: Long,
    private val restrictionsRepository: RestrictionsRepository?,
    private val geoInfo: GeoInfo
) : RestrictionResolverApi {
    private var isRestrictionUpdateStarted = false
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the resolver must
     * be created on a thread that has one.
     */
    private val handler = Handler()

    private var streamTimeStamp: Long = NOT_VALID_TIMESTAMP
    /**
     * Written by the fetch thread and read by the apply runnable. Until the first fetch finishes
     * it stays empty, which the apply step treats as no restriction.
     */
    private var restrictionData = RestrictionData.createEmptyRestrictionData()

    /**
     * With a null repository this does nothing and is not posted again. Each run starts a new
     * thread and reschedules without waiting for it, so slow fetches can overlap.
     */
    private val restrictionUpdateSchedule = object : Runnable {
        override fun run() {
            restrictionsRepository?.let {
                Thread {
                    restrictionData = RestrictionDataMapper.mapApiResultToRestriction(restrictionsRepository.restrictionsResult())
                    Loggi.d(restrictionData.toString())
                }.start()
                handler.postDelayed(this, refreshPeriod)
            }
        }
    }

    private val restrictionApplySchedule = object : Runnable {
        override fun run() {
            val streamType = streamOrReplacement(restrictionData)
            // A replacement is requested only when there is data and the current restriction
            // demands it. Every other case falls back to the main video.
            if (!restrictionData.isEmptyRestriction &&
                streamType == StreamType.REPLACEMENT
            ) {
                startRestrictionIfNeed()
            } else {
                stopRestrictionIfNeed()
            }

            // Without a repository the apply step runs once and stops.
            restrictionsRepository?.let {
                handler.postDelayed(this, APPLY_PERIOD)
            }
        }
    }

    /**
     * Uses the timestamp carried in the data and both bounds are exclusive. With beginTs 100 and
     * endTs 200, a timestamp of 100 matches nothing. The first match in list order wins.
     */
    private fun findCurrentRestriction(restrictionsResult: RestrictionData): Restriction? {
        val timestamp = restrictionsResult.currentTimestamp
        for (restriction in restrictionsResult.restrictions) {

            if (restriction.beginTs < timestamp && timestamp < restriction.endTs)
                return restriction
        }
        return null
    }

    private fun startRestrictionIfNeed() {
        // Only a playing player is switched, and only a player already in RESTRICTION is sent
        // back, so other states are left alone.
        if (restrictionsListener.getPlayerState() == VideoPlayer.State.STARTED)
            restrictionsListener.startRestriction()
    }

    private fun stopRestrictionIfNeed() {
        if (restrictionsListener.getPlayerState() == VideoPlayer.State.RESTRICTION) {
            restrictionsListener.startMainVideo()
        }
    }

    /**
     * A forbidden country always wins. With allowed ["RU"], forbidden [] and country "RU" the
     * result is MAIN_VIDEO, and with country "DE" it is REPLACEMENT. When no restriction is
     * current, the result is MAIN_VIDEO.
     */
    private fun streamOrReplacement(restrictionData: RestrictionData): StreamType {
        findCurrentRestriction(restrictionData)?.let { restriction ->
            return if (!restriction.broadcastingAllowed) {
                StreamType.REPLACEMENT
            } else {
                if (restriction.allowedCountries.isEmpty() && restriction.forbiddenCountries.isEmpty()) {
                    StreamType.MAIN_VIDEO
                } else {
                    when {
                        restriction.allowedCountries.isEmpty() &&
                                !restriction.forbiddenCountries.contains(geoInfo.country) -> StreamType.MAIN_VIDEO

                        restriction.forbiddenCountries.contains(geoInfo.country) -> StreamType.REPLACEMENT

                        restriction.allowedCountries.contains(geoInfo.country) &&
                                !restriction.forbiddenCountries.contains(geoInfo.country) -> StreamType.MAIN_VIDEO

                        else -> StreamType.REPLACEMENT
                    }
                }
            }
        }
        return StreamType.MAIN_VIDEO
    }

    override fun setStreamTimeStamp(currentTimestamp: Long) {
        streamTimeStamp = currentTimestamp
    }

    override fun startObserveRestrictions() {
        Loggi.w("Try to start restrictions observe.")
        if (!isRestrictionUpdateStarted) {
            // Both runnables run at once on the handler, so the first apply pass still sees empty
            // data.
            handler.post(restrictionUpdateSchedule)
            handler.post(restrictionApplySchedule)
            isRestrictionUpdateStarted = true
        }
    }

    override fun stopObserveRestrictions() {
        Loggi.w("Try to stop restrictions observe.")
        if (isRestrictionUpdateStarted) {
            // This only removes pending posts. A fetch thread already running still finishes and
            // overwrites restrictionData.
            handler.removeCallbacks(restrictionUpdateSchedule)
            handler.removeCallbacks(restrictionApplySchedule)
            isRestrictionUpdateStarted = false
        }
    }

    companion object {
        private const val NOT_VALID_TIMESTAMP: Long = -1
        private const val APPLY_PERIOD = 500L
    }
}
