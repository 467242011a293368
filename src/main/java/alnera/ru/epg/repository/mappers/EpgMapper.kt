/*
 * Turns a channel's stored EpgEntity list into the DataState results of the EPG reads: the current
 * programme, the current and next pair, the daily list, the programme at a given time and two
 * weekly layouts. Each public method passes the shared timeDiff, the channel's tz and its archive
 * depth to one of the epg utility mappers, then wraps the result with toDataState. A null result
 * or an empty list becomes NothingFoundError, so callers never receive an empty Data.
 */
package alnera.ru.epg.repository.mappers

import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.repositories.epg.EpgRepositoryImpl
import alnera.ru.common.data.utils.epg.getCurrent
import alnera.ru.common.data.utils.epg.getCurrentAndNext
import alnera.ru.common.data.utils.epg.mapToEpgCurrentToDaily
import alnera.ru.common.data.utils.epg.mapToEpgData
import alnera.ru.common.data.utils.epg.mapToEpgLayoutData
import alnera.ru.common.data.utils.epg.mapToEpgLayoutDataOld
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.EpgDayTypeDataOld
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.domain.utils.TimeUtil

/**
 * Turns the stored programmes of a channel into what the EPG reads answer, at the repository's
 * time diff. Nothing to show is NothingFoundError.
 */
object EpgMapper {

    /**
     * Read again on every access, with nothing cached, so a new value in
     * EpgRepositoryImpl.timeDiffInMillis applies to the next mapping.
     */
    private val timeDiff: Long
        get() = EpgRepositoryImpl.timeDiffInMillis.value

    /**
     * A channel without archive reports 0 days whatever dayArchive holds; for example, hasArchive
     * false with dayArchive 7 gives 0.
     */
    private val QueueChannelData.archiveDuration: Int
        get() = if (hasArchive) dayArchive else 0

    /**
     * Any empty List counts as nothing found, so an empty daily or weekly result becomes
     * NothingFoundError; a non-empty list or any other non-null value is wrapped in Data.
     */
    private fun <T> T?.toDataState(): DataState<T> =
        if (this == null || (this is List<*> && isEmpty())) DataState.Error.NothingFoundError else DataState.Data(this)

    /**
     * When getCurrent finds no programme it yields null, the mapping is skipped and the result is
     * NothingFoundError.
     */
    fun mapEpgWithRegionCheck(
        epgChannelData: List<EpgEntity>,
        currentQueueChannelData: QueueChannelData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<EpgData> = epgChannelData
        .getCurrent(timeDiff, timeStrategy, currentQueueChannelData.tz)
        ?.mapToEpgData(timeDiff, currentQueueChannelData.tz, timeStrategy, false, currentQueueChannelData.archiveDuration)
        .toDataState()

    /**
     * The pair becomes an error only when both halves are null; a current programme without a next
     * one, or the reverse, is still returned as Data.
     */
    fun mapEpgPairWithRegionCheck(
        epgChannelData: List<EpgEntity>,
        currentQueueChannelData: QueueChannelData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<PairEpgData> = epgChannelData
        .getCurrentAndNext(timeDiff, currentQueueChannelData.tz, timeStrategy, false, currentQueueChannelData.archiveDuration)
        .takeIf { it.currentEpg != null || it.nextEpg != null }
        .toDataState()

    fun mapDailyEpgWithRegionCheck(
        epgChannelData: List<EpgEntity>,
        currentQueueChannelData: QueueChannelData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<List<EpgData>> = epgChannelData
        .mapToEpgCurrentToDaily(timeDiff, currentQueueChannelData.tz, timeStrategy, false, currentQueueChannelData.archiveDuration)
        .toDataState()

    /**
     * The programme running at the requested time, or else the first one after it.
     */
    fun mapEpgByTimeStamp(
        epgChannelData: List<EpgEntity>,
        queueNextEpgData: QueueNextEpgData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<EpgData> {
        // The requested time is compared with the stored timeStart and timeStop as they are;
        // timeDiff and tz are used only when the match is mapped.
        val time = queueNextEpgData.timeStartNextEpg
        // The channel's tz and archive depth come from the queue data of the request itself, not
        // from a separate QueueChannelData.
        val channel = queueNextEpgData.toQueueData()
        // The stop bound is exclusive: with a programme from 100 to 200, time 200 does not match
        // it and falls through to the first entry, in list order, that starts at 200 or later.
        return (epgChannelData.firstOrNull { time >= it.timeStart && time < it.timeStop }
            ?: epgChannelData.firstOrNull { it.timeStart >= time })
            ?.mapToEpgData(timeDiff, channel.tz, timeStrategy, false, channel.archiveDuration)
            .toDataState()
    }

    /**
     * The weekly layout and the Old variant below differ only in the layout mapper they call and
     * the day type they return.
     */
    fun mapEpgForWeeks(
        epgChannelData: List<EpgEntity>,
        currentQueueChannelData: QueueChannelData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<List<EpgDayTypeData>> = epgChannelData
        .mapToEpgLayoutData(timeDiff, currentQueueChannelData.tz, timeStrategy, false, currentQueueChannelData.archiveDuration)
        .toDataState()

    fun mapEpgForWeeksOld(
        epgChannelData: List<EpgEntity>,
        currentQueueChannelData: QueueChannelData,
        timeStrategy: TimeUtil.TimeStrategy
    ): DataState<List<EpgDayTypeDataOld>> = epgChannelData
        .mapToEpgLayoutDataOld(timeDiff, currentQueueChannelData.tz, timeStrategy, false, currentQueueChannelData.archiveDuration)
        .toDataState()
}
