/*
 * Declares channel-scoped Valvoro ad access. setChannel takes the channel, its time zone, a
 * request interval and a cache life time. The getters take no channel id, so they rely on the
 * channel that setChannel sets.
 */
package ru.alnera.ads.api.domain.repository

import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

interface ValvoroAdsRepository {

    fun setChannel(channelId: Int, channelTz: Int, intervalRequestValvoroAds: Int?, cacheValvoroLifeTime: Int?)

    suspend fun getAdsForChannel(): List<FullScreenBlock>

    suspend fun getTvisForChannel(): List<TvisBlock>

    /**
     * Its signature matches the provider type that SocDemRepository.onChannelChange expects, so a
     * reference to it can be passed as that provider.
     */
    suspend fun getSocDemRequestConfig(): List<SocDemRequestConfig>?

    suspend fun getAdsMidrollForChannel(cueType: CueType?): List<FullScreenBlock>

    fun dropAdsRepeatRequestTimer()
}
