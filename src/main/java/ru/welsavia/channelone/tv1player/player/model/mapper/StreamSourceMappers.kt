package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource

/**
 * Where the user is, as the stream api answered.
 */
object GeoInfoMapper {
    /**
     * geo and country each fall back to GeoInfo.NO_DATA on their own, so one may be set without
     * the other.
     */
    @JvmStatic
    fun mapToGeInfo(liveStreamInfo: LiveStreamInfo): GeoInfo = GeoInfo(
        liveStreamInfo.geo ?: GeoInfo.NO_DATA,
        liveStreamInfo.country ?: GeoInfo.NO_DATA
    )
}

/**
 * The urls that depend on the orbit picked for the user.
 */
object OrbitDependentlyDataSourceMapper {
    /**
     * Only these two urls are taken from the data source.
     */
    @JvmStatic
    fun map(streamDataSource: LiveStreamApiDataSource): OrbitDependentlyDataSource =
        OrbitDependentlyDataSource(
            streamDataSource.adInjectionsScheduleUrl,
            streamDataSource.adRestrictionsApiUrl
        )
}
