/*
 * Declares the programme guide contract: each query takes a QueueChannelData or QueueNextEpgData
 * request and returns a Flow of DataState with current, next, daily or multi-day guide data. Time
 * difference and region code are passed through separate setters rather than with each query, so
 * they act as state shared by later queries.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.EpgDayTypeDataOld
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.utils.DataState

interface EpgRepository {

    fun setTimeDiff(timeDiff: Long)
    fun setRegionCode(regionCode: Int)
    fun getCurrentAndNextEpg(queueChannelData: QueueChannelData): Flow<DataState<PairEpgData>>
    fun getCurrentEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>>
    fun getEpgForManyDays(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>>
    fun getEpgByTimeStamp(queueNextEpgData: QueueNextEpgData): Flow<DataState<EpgData>>
    /**
     * Takes the same input as getEpgForManyDays but returns EpgDayTypeDataOld entries.
     */
    fun getEpgForManyDaysOld(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeDataOld>>>
    fun getCurrentAndNextDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>>
    fun getCurrentValvoroEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>>
    /**
     * dropAll and dropValvoro are separate, so valvoro data can be dropped on its own.
     */
    fun dropAll()
    fun dropValvoro()
}
