/*
 * Turns a Tracking config, which may be null, into a TrackingInfo. Event URL lists are copied
 * without empty entries, and heartbeat periods are converted from seconds to milliseconds. A
 * missing config or events block becomes an empty events set, and each period becomes
 * NOT_VALID_VALUE (-1).
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import kotlin.jvm.JvmStatic

import ru.welsavia.channelone.tv1player.api.entries.Events
import ru.welsavia.channelone.tv1player.api.entries.Tracking

object TrackingConfigMapper {

    @JvmStatic
    fun mapConfigToInfo(trackingConfig: Tracking?): TrackingInfo {
        return if (trackingConfig == null) {
            TrackingInfo(
                EventsInfo.createEmptyEventsInfo(),
                TrackingInfo.NOT_VALID_VALUE,
                TrackingInfo.NOT_VALID_VALUE
            )
        } else {
            TrackingInfo(
                mapEvents(trackingConfig.events),
                mapPeriod(trackingConfig.heartbeatPeriodSec),
                mapPeriod(trackingConfig.heartbeatTnsPeriodSec)
            )
        }
    }

    private fun mapEvents(events: Events?): EventsInfo {
        return if (events == null) {
            EventsInfo.createEmptyEventsInfo()
        } else {
            // The arguments are positional, so their order must match the EventsInfo constructor's
            // parameters.
            EventsInfo(
                normalizeUrls(events.adsError),
                normalizeUrls(events.advertClick),
                normalizeUrls(events.adBlockEnd),
                normalizeUrls(events.adBlockSkip),
                normalizeUrls(events.creativeEnd),
                normalizeUrls(events.adRequestNoWrapper),
                normalizeUrls(events.contentEnd),
                normalizeUrls(events.error),
                normalizeUrls(events.heartbeat),
                normalizeUrls(events.heartbeatTns),
                normalizeUrls(events.initComplete),
                normalizeUrls(events.pauseEnd),
                normalizeUrls(events.creativeStart),
                normalizeUrls(events.blackoutStart),
                normalizeUrls(events.firstPlayOrAd),
                normalizeUrls(events.streamFail),
                normalizeUrls(events.apiError)
            )
        }
    }

    private fun mapPeriod(periodInSec: Int): Long {
        // Zero or a negative value gives -1, while 30 gives 30000. Multiplying by 1000L works in
        // Long, so even Int.MAX_VALUE cannot overflow. The result is in milliseconds even though
        // the TrackingInfo fields are named Sec.
        return if (periodInSec > 0) {
            periodInSec * 1000L
        } else TrackingInfo.NOT_VALID_VALUE
    }

    private fun normalizeUrls(eventUrls: List<String>?): MutableList<String> {
        // A null list becomes empty, and null or empty strings are dropped while blank ones such
        // as " " stay. Order is kept in the new mutable list.
        return (eventUrls ?: emptyList()).filter { !it.isNullOrEmpty() }.toMutableList()
    }
}
