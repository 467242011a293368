/*
 * Serves a channel's EPG rows from the local database as flows and checks, on each emission,
 * whether the stored schedule is still complete and airing now. Each public getter builds a DAO
 * flow for its own time window and wraps it in validateEpgCache. That wrapper passes the list
 * through unchanged, but calls EpgRemoteSource.removeTimeoutAndQueue for the channel when the
 * check fails. Day bounds are built from the offset in EpgRepositoryImpl.timeDiffInMillis, the
 * channel's tz and the time strategy.
 */
package alnera.ru.common.data.repositories.epg

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.data.utils.epg.EpgUtils
import alnera.ru.common.data.database.daos.epg.EpgCacheDao
import alnera.ru.common.data.database.daos.epg.EpgDao
import alnera.ru.common.data.database.entities.epg.EpgEntity

class EpgLocalSource @Inject constructor(
    val epgDao: EpgDao,
    val epgCacheDao: EpgCacheDao,
    private val strategy: Strategy,
    private val timeStrategyRepository: EpgTimeStrategyRepository,
) {
    /**
     * Read from the repository on every access rather than stored, so a strategy change reaches
     * the next bounds that are computed.
     */
    private val timeStrategy: TimeUtil.TimeStrategy
        get() = timeStrategyRepository.getTimeStrategy()


    /**
     * The window runs from the start of the current day to the end of the next day.
     * distinctUntilChanged stops flatMapLatest from re-subscribing to the DAO query when a cache
     * or force-validate emission leaves both bounds the same. When the bounds do move,
     * flatMapLatest drops the query for the old window.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun getCurrentAndNextDayEpgListByStrategy(
        data: QueueChannelData,
        strategy: Strategy
    ): Flow<List<EpgEntity>> {
        // Both bounds are recomputed whenever the cache record or the forced validation time
        // changes, so a flow kept across midnight moves on to the new day range.
        return combine(
            epgCacheDao.getCacheFlow(data.id),
            EpgRepositoryImpl.forceValidateTime
        ) { _, _ ->
            val timeStart = TimeUtil.getCurrentDayStartTimestamp(
                EpgRepositoryImpl.timeDiffInMillis.value,
                data.tz,
                timeStrategy
            )
            val timeStop = TimeUtil.getNextDayEndTimestamp(
                EpgRepositoryImpl.timeDiffInMillis.value,
                data.tz,
                timeStrategy
            )
            timeStart to timeStop
        }.distinctUntilChanged().flatMapLatest { (timeStart, timeStop) ->
            epgDao.getDailyEpgFlow(data.id, timeStart, timeStop)
        }

    }

    /**
     * Bounds are computed once, when the flow is built, so unlike the two-day variant this flow
     * stays on the day it was created for. ALL and CUT query the same window through two different
     * DAO methods.
     */
    private fun getDailyEpgListByStrategy(
        data: QueueChannelData,
        strategy: Strategy
    ): Flow<List<EpgEntity>> {
        val timeStart = TimeUtil.getCurrentDayStartTimestamp(
            EpgRepositoryImpl.timeDiffInMillis.value,
            data.tz,
            timeStrategy
        )
        val timeStop = TimeUtil.getCurrentDayEndTimestamp(
            EpgRepositoryImpl.timeDiffInMillis.value,
            data.tz,
            timeStrategy
        )
        Log.d("EpgLocalSource", "timestart = $timeStart")
        Log.d("EpgLocalSource", "timestop = $timeStop")
        return when (strategy) {
            Strategy.ALL -> epgDao.getDailyEpgFlow(data.id, timeStart, timeStop)
            Strategy.CUT -> epgDao.getDailyEpgCut(data.id, timeStart, timeStop)
        }
    }

    /**
     * Если канал был добавлен в список запрещенных, проводится полная очистка запрещенное время
     */
    fun removeChannelFromProhibitedList(data: QueueChannelData, time: Int) {
        // Forwards the channel id and the given time unchanged.
        EpgRemoteSource.removeTimeoutAndQueue(data.id, time)
    }

    /**
     * метод проверяет валидность кэша
     * @param data - информация по каналу
     * @param localEpgsFlow - поток с данными из БД
     */
    private fun validateEpgCache(
        data: QueueChannelData,
        localEpgsFlow: Flow<List<EpgEntity>>
    ): Flow<List<EpgEntity>> {
        Log.d(
            "EpgLocalSourceD",
            "validateEpgCache id: ${data.id} tz: ${data.tz}"
        )
        // Created once per validateEpgCache call and captured by the combine lambda, so it is
        // shared by every collection of the returned flow. It grows by one per combined emission,
        // and that running count is what gets passed as time.
        var validationCount = 0
        // смена региона и принудительная валидация перезапускают проверку
        return combine(
            epgCacheDao.getCacheFlow(data.id),
            localEpgsFlow,
            EpgRepositoryImpl.regionFlow,
            EpgRepositoryImpl.forceValidateTime
        ) { currentCache, currentEpgList, _, _ ->
            validationCount++
            val isValidDailyEpg = EpgUtils.isValidDailyEpg(
                epgList = currentEpgList,
                timeDiff = EpgRepositoryImpl.timeDiffInMillis.value,
                tz = data.tz,
                timeStrategy = timeStrategy
            )
            // True when at least one row covers the current moment. An empty list gives false, so
            // an empty result always triggers the removal below.
            val isCurrentEpgActive = currentEpgList.any {
                EpgUtils.isCurrentProgramValid(
                    epgEntity = it,
                    timeDiff = EpgRepositoryImpl.timeDiffInMillis.value,
                    timeStrategy = timeStrategy,
                    tz = data.tz
                )
            }
            Log.d(
                "EpgLocalSourceD",
                "validateEpgCache result:" +
                        " cache: $currentCache" +
                        " isValidDailyEpg: $isValidDailyEpg" +
                        " isCurrentEpgActive: $isCurrentEpgActive" +
                        " size: ${currentEpgList.size}"
            )
            if (!isValidDailyEpg || !isCurrentEpgActive) {
                // локальные данные не прошли проверку, канал снимается с запрета на запрос EPG
                removeChannelFromProhibitedList(data, validationCount)
            }
            // The list is emitted as is, whether or not the check passed; validation only adds the
            // side effect above.
            currentEpgList
        }
    }

    /**
     * Deletes program rows first and cache records second, one after another in the caller's
     * coroutine.
     */
    suspend fun clearAll() {
        Log.d("EpgLocalSourceD", "clearAll()")
        epgDao.clearAll()
        epgCacheDao.clearAll()
    }

    fun getCurrentAndNextDayEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        val localEpgsFlow = getCurrentAndNextDayEpgListByStrategy(queueChannelData, strategy)
        return validateEpgCache(queueChannelData, localEpgsFlow)
    }

    fun getDailyEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        val localEpgsFlow = getDailyEpgListByStrategy(queueChannelData, strategy)
        return validateEpgCache(queueChannelData, localEpgsFlow)
    }

    /**
     * Not bounded by time: every stored row for the channel goes through the same validation.
     */
    fun getEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        val localEpgsFlow = epgDao.getEpgFlow(channelId = queueChannelData.id)
        return validateEpgCache(queueChannelData, localEpgsFlow)
    }

    /**
     * Rows from timeStartNextEpg onward. The request is converted with toQueueData because
     * validateEpgCache takes a QueueChannelData for the id and tz.
     */
    fun getEpgListByTime(queueArchiveChannelData: QueueNextEpgData): Flow<List<EpgEntity>> {
        val localEpgsFlow = epgDao.getEpgFromTimeFlow(
            channelId = queueArchiveChannelData.id,
            timestamp = queueArchiveChannelData.timeStartNextEpg
        )
        return validateEpgCache(queueArchiveChannelData.toQueueData(), localEpgsFlow)
    }

    /**
     * Selects which DAO query getDailyEpgListByStrategy runs for the day window.
     */
    enum class Strategy {
        ALL,
        CUT
    }
}
