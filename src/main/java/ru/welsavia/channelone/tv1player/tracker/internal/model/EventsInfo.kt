/*
 * Groups, per tracking event, the URLs to call when that event happens, each in its own mutable
 * list that can be changed in place. createEmptyEventsInfo gives an instance with every list
 * empty, and replaceEventUrls swaps in the TNS heartbeat URL from OrbitTrackingData.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

/**
 * As a data class, copy() is shallow: both instances hold the same list objects, so changing a
 * list through one changes the other.
 */
data class EventsInfo(
    val adsErrorTrackingUrls: MutableList<String>,
    val advertClickTrackingUrls: MutableList<String>,
    val adBlockEndTrackingUrls: MutableList<String>,
    val adBlockSkipTrackingUrls: MutableList<String>,
    val creativeEndTrackingUrls: MutableList<String>,
    val adRequestNoWrapperTrackingUrls: MutableList<String>,
    val contentEndTrackingUrls: MutableList<String>,
    val errorTrackingUrls: MutableList<String>,
    val heartbeatTrackingUrls: MutableList<String>,
    val heartbeatTnsTrackingUrls: MutableList<String>,
    val initCompleteTrackingUrls: MutableList<String>,
    val pauseEndTrackingUrls: MutableList<String>,
    val startCreativeTrackingUrls: MutableList<String>,
    val blackoutStartTrackingUrls: MutableList<String>,
    val firstPlayOrAdUrls: MutableList<String>,
    val streamFailUrls: MutableList<String>,
    val apiErrorUrls: MutableList<String>
) {

    /**
     * Only the TNS heartbeat list is touched, and an empty tnsHeartbeatUrl leaves its existing
     * URLs in place.
     */
    fun replaceEventUrls(orbitTrackingData: OrbitTrackingData) {
        if (orbitTrackingData.tnsHeartbeatUrl.isNotEmpty()) {
            // Clearing first leaves exactly one URL: two old URLs become just the new one.
            heartbeatTnsTrackingUrls.clear()
            heartbeatTnsTrackingUrls.add(orbitTrackingData.tnsHeartbeatUrl)
        }
    }

    companion object {
        /**
         * Each call builds fresh ArrayLists, so instances made here share no lists.
         */
        fun createEmptyEventsInfo() =
            EventsInfo(
                adsErrorTrackingUrls = arrayListOf(),
                advertClickTrackingUrls = arrayListOf(),
                adBlockEndTrackingUrls = arrayListOf(),
                adBlockSkipTrackingUrls = arrayListOf(),
                creativeEndTrackingUrls = arrayListOf(),
                adRequestNoWrapperTrackingUrls = arrayListOf(),
                contentEndTrackingUrls = arrayListOf(),
                errorTrackingUrls = arrayListOf(),
                heartbeatTrackingUrls = arrayListOf(),
                heartbeatTnsTrackingUrls = arrayListOf(),
                initCompleteTrackingUrls = arrayListOf(),
                pauseEndTrackingUrls = arrayListOf(),
                startCreativeTrackingUrls = arrayListOf(),
                blackoutStartTrackingUrls = arrayListOf(),
                firstPlayOrAdUrls = arrayListOf(),
                streamFailUrls = arrayListOf(),
                apiErrorUrls = arrayListOf()
            )
    }
}
