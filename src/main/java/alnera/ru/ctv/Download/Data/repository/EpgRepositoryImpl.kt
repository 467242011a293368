/*
 * Loads a channel's EPG from the server, caches it through EpgDao, and exposes the cached rows as
 * a Flowable. Network results go to the caller's RequestInterface, and successful ones are also
 * written to the DAO on a separate thread. getFlowableEpg then emits those rows to observers.
 * BaseRepository supplies the agent header and the effective timezone. Ad-module EPG loading goes
 * straight to AdsModule.
 */
package alnera.ru.ctv.Download.Data.repository

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import alnera.ru.ctv.Download.Data.Mappers
import alnera.ru.data.client.ApiClient
import alnera.ru.ctv.Download.Data.local.EpgDao
import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Data.remote.EpgService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.epg.EpgRepository
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.models.epg.EpgData
import alnera.ru.ctv.Download.Domain.models.epg.EpgListData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Statitics.ConnectStatisticReporter
import tv.alnera.adsmodule.AdsModule
import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback

class EpgRepositoryImpl(
    xLHDAgent: String,
    kidsXLHDAgent: String,
    conditionsData: ConditionsData,
    presetsRepository: PresetsRepository,
    private val epgDao: EpgDao,
    private val userAgent: String,
    private val adsModule: AdsModule,
) : BaseRepository(
    xLHDAgent = xLHDAgent,
    kidsXLHDAgent = kidsXLHDAgent,
    presetsRepository = presetsRepository,
    conditionsData = conditionsData
), EpgRepository {

    override fun loadEpgForChannel(
        channelId: String,
        userTimeZone: String,
        region: String,
        profileType: ProfileType,
        requestInterface: RequestInterface<EpgListData>
    ) {
        // A new ApiClient and EpgService are built on every call.
        val infoService = ApiClient().getRetrofit().create(EpgService::class.java)
        // getTimezone is evaluated here and again for the request, so both calls see the same
        // preset flag unless it changes in between.
        LogD.d("API_REQUESTS", "Запрос на v4/epg [ОТПРАВЛЕН: channelId - $channelId, tz - ${getTimezone(userTimeZone)}, region - $region]")
        infoService.load(
            headers = ApiClient.getHeaderMap(
                xLHDAgent = getXLHDAgent(profileType),
                userAgent = userAgent
            ),
            id = channelId,
            tz = getTimezone(userTimeZone),
            region = region
        ).enqueue(object : RequestCallback<EpgListData>() {

            // The connect statistic is reported as successful before the body is checked.
            override fun onSuccess(body: EpgListData, code: Int) {
                ConnectStatisticReporter.sendConnectEpg(true, null)
                // A body with exactly one entry whose id is "0" is not cached, but it is still
                // passed to the caller. An empty list gives size 0, which is not 1, so first() is
                // never reached and the DAO is updated with an empty mapping.
                if (body.epg.size != 1 || body.epg.first().id != "0")  {
                    // The DAO write runs on a new thread, so requestInterface.onSuccess can run
                    // before the cache is updated; observers of getFlowableEpg see the change when
                    // the write lands.
                    thread {
                        epgDao.updateEpgForChannel(channelId, profileType, Mappers.mapEpgListToEpg(channelId, profileType, body))
                    }
                }
                LogD.d("API_REQUESTS", "Запрос на v4/epg [ПОЛУЧЕН: channelId: $channelId, к-во epg: ${body.epg.size}]")
                requestInterface.onSuccess(body)
            }

            // Failures only report and log; the cached EPG is left untouched.
            override fun onFailure(errorData: ErrorData) {
                ConnectStatisticReporter.sendConnectEpg(false, errorData.errorMessage)
                LogD.d("API_REQUESTS", "Запрос на v4/epg [ОШИБКА: ${errorData.errorMessage}]")
                requestInterface.onFailure(errorData = errorData)
            }
        })
    }

    /**
     * Reads only the local cache, filtered by channel and profile; loadEpgForChannel is what fills
     * it.
     */
    override fun getFlowableEpg(channelId: String, profileType: ProfileType): Flowable<List<EpgData>?> {
        return epgDao.getEpgFlow(channelId, profileType)
    }

    override fun clearAllEpg() {
        // The clear runs on the IO scheduler and this method returns without waiting for it.
        epgDao.clearAll().subscribeOn(Schedulers.io()).subscribe()
    }

    override fun loadValvoroEpg(
        channelId: String,
        timeZone: Int,
        hashSum: String?,
        callback: AdsModuleEpgCallback
    ) {
        // channelId must be numeric: toInt throws NumberFormatException for a value such as "abc".
        adsModule.loadEpgWithoutCycle(channelId.toInt(), timeZone, hashSum, callback)
    }
}
