/*
 * Flattens a nullable API orbit record into an Orbit model that holds no nulls: a missing string
 * becomes an empty string, and a list becomes its non-null items.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import kotlin.jvm.JvmStatic

import ru.welsavia.channelone.tv1player.api.entries.OrbitApiModel
import ru.welsavia.channelone.tv1player.api.model.Orbit

object OrbitMapper {
    @JvmStatic
    fun map(orbitApiModel: OrbitApiModel): Orbit {
        // Because null becomes an empty string, callers cannot tell an absent URL from a blank
        // one.
        val streamsApiUrl = orbitApiModel.streamsApiUrl ?: ""
        val timeZones = mapStrings(orbitApiModel.timezones)
        val restrictionsApiUrl = orbitApiModel.restrictionsApiUrl ?: ""
        val epgApiUrl = orbitApiModel.epgApiUrl ?: ""
        val adInjectionsUrl = orbitApiModel.adInjectionsUrl ?: ""
        val title = orbitApiModel.title ?: ""
        val tnsHeartbeatUrl = orbitApiModel.tnsHeartbeatUrl ?: ""
        val regionIsoCodes = mapStrings(orbitApiModel.regionIsoCode)
        val geoNameIds = mapInts(orbitApiModel.geoNameIds)

        // Arguments are passed by position, so this order must match the parameters of Orbit's
        // constructor.
        return Orbit(
            restrictionsApiUrl,
            timeZones,
            regionIsoCodes,
            geoNameIds,
            adInjectionsUrl,
            epgApiUrl,
            streamsApiUrl,
            title,
            tnsHeartbeatUrl
        )
    }

    /**
     * For example, ["Europe/Moscow", null] yields ["Europe/Moscow"], and a null collection yields
     * an empty list.
     */
    private fun mapStrings(collection: Collection<String?>?): List<String> {
        if (collection == null) {
            return ArrayList()
        }
        return collection.filterNotNull()
    }

    private fun mapInts(collection: Collection<Int?>?): List<Int> {
        if (collection == null) {
            return ArrayList()
        }
        return collection.filterNotNull()
    }
}
