/*
 * Builds tracking data from an orbit by keeping only its TNS heartbeat url and dropping everything
 * else.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

/**
 * The tracking data an orbit carries.
 */
object OrbitTrackingInfoMapper {
    @JvmStatic
    fun map(orbit: Orbit): OrbitTrackingData = OrbitTrackingData(orbit.tnsHeartbeatUrl)
}
