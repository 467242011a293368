package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

/**
 * Слепок информации для трекинга
 * Содержит урлы событий и периоды heartbeat
 */
data class TrackingInfo(
    val events: EventsInfo,
    val heartbeatPeriodSec: Long,
    val heartbeatTnsPeriodSec: Long
) {
    companion object {
        /**
         * Marks a heartbeat period that is absent or not positive; real periods are always greater
         * than 0.
         */
        const val NOT_VALID_VALUE: Long = -1
    }

    /**
     * Заменяет урлы событий данными из OrbitTrackingData
     */
    fun replaceData(orbitTrackingData: OrbitTrackingData) {
        // Changes the events object in place, so every holder of this TrackingInfo sees the new
        // URLs.
        events.replaceEventUrls(orbitTrackingData)
    }
}
