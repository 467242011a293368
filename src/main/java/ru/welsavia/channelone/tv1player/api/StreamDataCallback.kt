package ru.welsavia.channelone.tv1player.api

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

/**
 * Receives the orbit picked for the user and the stream data source that belongs to it.
 */
interface StreamDataCallback {
    fun sendSelectedOrbit(orbitInfo: OrbitInfo)
    /**
     * The data source and its tracking data arrive together in one call.
     */
    fun collectStreamData(streamDataSource: LiveStreamApiDataSource, orbitTrackingData: OrbitTrackingData)
}
