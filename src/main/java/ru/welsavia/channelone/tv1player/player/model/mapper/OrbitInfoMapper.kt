/*
 * Copies an Orbit's timezones, region ISO codes and geo name ids into new ArrayList instances,
 * giving the OrbitInfo its own lists.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

object OrbitInfoMapper {
    fun map(orbit: Orbit): OrbitInfo {
        return OrbitInfo(
            timezones = ArrayList(orbit.timezones),
            regionIsoCode = ArrayList(orbit.regionIsoCode),
            geoNameIds = ArrayList(orbit.geoNameIds)
        )
    }
}
