/*
 * Declares per-channel SocDem data handling. onChannelChange takes a suspend provider of request
 * configs, which may return null, instead of the configs themselves, so the implementation
 * controls when that provider is called.
 */
package ru.alnera.ads.api.domain.repository

import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.api.data.models.SocDemRequestConfig

interface SocDemRepository {
    fun onChannelChange(
        socDemRequestConfigProvider: suspend () -> List<SocDemRequestConfig>?,
        channelId: Int?,
        channelAddress: String = ""
    )

    fun forceUpdate(channelId: Int, epgId: Long)
    fun destroy()
    suspend fun getSocDemData(channelId: Int): SocDemData?
}
