/*
 * Declares EPG access: callback-based loading for a channel, a separate ads-module EPG load, a
 * Flowable of stored entries per channel and profile, and clearing.
 */
package alnera.ru.ctv.Download.Domain.epg

import io.reactivex.Flowable
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.epg.EpgData
import alnera.ru.ctv.Download.Domain.models.epg.EpgListData
import alnera.ru.domain.requests.RequestInterface
import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback

interface EpgRepository {

    fun loadEpgForChannel(channelId: String, userTimeZone: String, region: String , profileType: ProfileType, requestInterface: RequestInterface<EpgListData>)

    fun loadValvoroEpg(channelId: String, timeZone: Int, hashSum: String, callback: AdsModuleEpgCallback)

    /**
     * Unlike the load methods, results arrive as a stream, not through a callback.
     */
    fun getFlowableEpg(channelId: String, profileType: ProfileType): Flowable<List<EpgData>>

    fun clearAllEpg()
}
