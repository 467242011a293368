/*
 * Declares SocDem access by integer channel id: a suspending lookup that may return null, a
 * non-suspending forced update tied to an EPG id, and a channel-change handler.
 */
package ru.alnera.ads.api.domain

import ru.alnera.ads.api.data.models.SocDem
import ru.alnera.ads.api.data.models.parsers.valvoro.DataForSocDemParser

interface SocDemRepository {
    suspend fun getSocDem(channelId: Int): SocDem?
    fun forceUpdate(channelId: Int, epgId: Long)
    suspend fun onChannelChange(dataForSocDem: List<DataForSocDemParser>?, channelId: Int?)
}
