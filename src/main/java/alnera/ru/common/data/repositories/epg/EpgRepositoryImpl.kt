/*
 * Serves programme guide data for channels as flows. Each read combines a stored EPG list with the
 * region, the forced-update channel list, the clock offset and a 30-second tick, so the mapped
 * result is recomputed whenever any of these emits. Every read except the valvoro one then passes
 * its mapped result through requestIfInvalid. That check tests coverage against the offset and the
 * channel time zone, and queues a remote load when coverage falls short. Region, forced-update
 * list, offset and tick live in the companion object, so every instance of the repository shares
 * them. The valvoro read loads from its own source, and in mute mode it is replaced by a flow that
 * emits nothing.
 */
package alnera.ru.common.data.repositories.epg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.EpgDayTypeDataOld
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.utils.epg.EpgDuration
import alnera.ru.common.data.utils.epg.isCurrentAndNextDailyValid
import alnera.ru.common.data.utils.epg.isDailyValid
import alnera.ru.common.data.utils.epg.isDaysValid
import alnera.ru.common.di.NAMED_IS_MERGE_VALVORO
import alnera.ru.common.di.NAMED_MUTE_MODE
import alnera.ru.domain.utils.LogD
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs

/**
 * localSource feeds most reads, remoteSource takes the queued loads, and valvoroSource backs the
 * valvoro read, which isMuted switches off.
 */
class EpgRepositoryImpl @Inject constructor(
    val localSource: EpgLocalSource,
    val remoteSource: EpgRemoteSource,
    val timeStrategyRepository: EpgTimeStrategyRepository,
    val configRepository: ConfigRepository,
    val valvoroSource: EpgValvoroSource,
    @Named(NAMED_MUTE_MODE) private val isMuted: Boolean,
    @Named(NAMED_IS_MERGE_VALVORO) private val isMergeValvoro: Boolean
) : EpgRepository {

    /**
     * Read again on each access, so a strategy change in timeStrategyRepository applies at the
     * next recomputation without rebuilding any flow.
     */
    private val timeStrategy: TimeUtil.TimeStrategy
        get() = timeStrategyRepository.getTimeStrategy()

    init {
        // The scope is created only for this log call and is not kept.
        CoroutineScope(Dispatchers.Default).launch {
            EpgLogger.logD("EpgRepository init")
        }
    }

    companion object {
        /**
         * One minute in milliseconds; setTimeDiff rounds the offset to this step.
         */
        private const val ONE_MINUT = 60 * 1000
        /**
         * Tick period of flowInterval: 30 seconds.
         */
        private const val EPG_INTERVAL = 30 * 1000L

        /**
         * Null until setRegionCode is first called; as a StateFlow it skips equal values, so
         * setting the same region twice triggers no recomputation.
         */
        private val _regionFlow = MutableStateFlow<Int?>(null)
        val regionFlow: StateFlow<Int?> = _regionFlow

        private val _channelFlow = MutableStateFlow<QueueChannelData?>(null)
        val channelFlow: StateFlow<QueueChannelData?> = _channelFlow

        /**
         * Only its emissions matter here, not its contents: a list that differs from the current
         * one re-runs every read, while an equal list is dropped by the StateFlow.
         */
        val forceUpdateChannels = MutableStateFlow<List<Long>>(listOf())

        /**
         * Offset in milliseconds, kept as a whole number of minutes by setTimeDiff and read
         * directly by requestIfInvalid.
         */
        internal val _timeDiffInMillis = MutableStateFlow(0L)
        internal val timeDiffInMillis: StateFlow<Long> = _timeDiffInMillis

        /**
         * Cold and endless: each collector gets its own ticker, which emits at once and then every
         * 30 seconds. The first combined value therefore arrives without a wait, and results are
         * recomputed as time passes.
         */
        val flowInterval = flow {
            while (true) {
                emit(Unit)
                delay(EPG_INTERVAL)
            }
        }

        /**
         * Holds the wall-clock time of the last forceValidate call, starting from when the
         * companion is first loaded.
         */
        val forceValidateTime = MutableStateFlow(System.currentTimeMillis())

        fun forceValidate() {
            // Each call with a new millisecond value makes the StateFlow emit; two calls in the
            // same millisecond give one emission.
            forceValidateTime.value = System.currentTimeMillis()
        }
    }

    override fun dropAll() {
        // Runs on IO without waiting, so the caller returns before the local store is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            localSource.clearAll()
            setTimeDiff(0)
        }
    }

    override fun dropValvoro() {
        // Disposal is asynchronous; a valvoro load started right after may run before it.
        CoroutineScope(Dispatchers.IO).launch {
            valvoroSource.dispose()
        }
    }

    /**
     * Maps the stored list to the current programme, with a region check, then applies the daily
     * coverage rule.
     */
    override fun getCurrentEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            val channelData = alnera.ru.epg.repository.mappers.EpgMapper.mapEpgWithRegionCheck(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            )

            // Logs the source identity, the list size, the mapped channel id (or null when not
            // Data) and the state class.
            EpgLogger.logD("getCurrentEpg data: ${localSource.hashCode()} it: ${it.size} ${(channelData as? DataState.Data)?.item?.channelId} ${channelData::class.simpleName}")

            requestIfInvalid(it, queueChannelData, EpgDuration.Daily, channelData)
        }
    }

    /**
     * Uses a separate local query holding the current and next day, and checks coverage for both
     * days.
     */
    override fun getCurrentAndNextDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> {
        return combine(
            localSource.getCurrentAndNextDayEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            EpgLogger.logD("getCurrentAndNextDailyEpg: ${localSource.hashCode()}")

            requestIfInvalid(it, queueChannelData, EpgDuration.CurrentAndNextDaily, alnera.ru.epg.repository.mappers.EpgMapper.mapDailyEpgWithRegionCheck(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            ))
        }
    }

    /**
     * Uses the same stored list as getCurrentEpg but maps it to a current and next pair, under the
     * daily rule.
     */
    override fun getCurrentAndNextEpg(queueChannelData: QueueChannelData): Flow<DataState<PairEpgData>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            EpgLogger.logD("getCurrentAndNextEpg: ${localSource.hashCode()}")

            requestIfInvalid(it, queueChannelData, EpgDuration.Daily, alnera.ru.epg.repository.mappers.EpgMapper.mapEpgPairWithRegionCheck(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            ))
        }
    }

    /**
     * Coverage and remote loads work per channel, so the timestamp query is turned into channel
     * queue data for requestIfInvalid.
     */
    override fun getEpgByTimeStamp(queueArchiveChannelData: QueueNextEpgData): Flow<DataState<EpgData>> {
        return combine(
            localSource.getEpgListByTime(queueArchiveChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            EpgLogger.logD("getEpgByTimeStamp ${localSource.hashCode()}")

            requestIfInvalid(it, queueArchiveChannelData.toQueueData(), EpgDuration.Daily, alnera.ru.epg.repository.mappers.EpgMapper.mapEpgByTimeStamp(
                epgChannelData = it,
                queueNextEpgData = queueArchiveChannelData,
                timeStrategy = timeStrategy
            ))
        }
    }

    /**
     * Maps the stored list into day groups; the Dynamic rule lets isDaysValid judge coverage from
     * the queue data.
     */
    override fun getEpgForManyDays(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            EpgLogger.logD("getEpgForManyDays ${localSource.hashCode()}")
            requestIfInvalid(it, queueChannelData, EpgDuration.Dynamic, alnera.ru.epg.repository.mappers.EpgMapper.mapEpgForWeeks(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            ))
        }
    }

    /**
     * Reads the valvoro EPG for the given channel, with the same recompute triggers as the other
     * reads.
     */
    override fun getCurrentValvoroEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> {
        // Reloads the valvoro EPG; a channel change disposes the previous load first.
        fun loadEpg(data: QueueChannelData, cause: LoadGetAdsCause) {
            LogD.e("AdsModuleCombine", "* load epg cause ${cause::class.simpleName}")
            // Only a channel change drops the previous valvoro load; other causes load on top of
            // it.
            if (cause is LoadGetAdsCause.ChannelChanged) {
                valvoroSource.dispose()
            }
            valvoroSource.loadEpg(data)
        }

        // In mute mode the returned flow waits two seconds and completes without emitting, and no
        // valvoro load is started.
        if (isMuted) {
            return flow {
                delay(2000)
            }
        }
        LogD.e("adsmodule", "getCurrentVitrinEpg")

        // The load starts when this method is called, not when the flow is collected.
        loadEpg(queueChannelData, LoadGetAdsCause.ChannelChanged)

        return combine(
            valvoroSource.getValvoroEpg(),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            val epgData = alnera.ru.epg.repository.mappers.EpgMapper.mapEpgWithRegionCheck(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            )

            val setEpgData = (epgData as? DataState.Data)?.item
            // -255 stands in for the channel id when the mapping yields no data.
            EpgLogger.getValvoroEpg(setEpgData?.channelId ?: -255L, queueChannelData.id)

            // Returned without a coverage check; stale valvoro data triggers no remote load here.
            epgData
        }
    }

    /**
     * Same triggers and Dynamic rule as getEpgForManyDays, mapped to the older day model.
     */
    override fun getEpgForManyDaysOld(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeDataOld>>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { it, _, _, _, _ ->
            EpgLogger.logD("getEpgForManyDaysOld ${localSource.hashCode()}")
            requestIfInvalid(it, queueChannelData, EpgDuration.Dynamic, alnera.ru.epg.repository.mappers.EpgMapper.mapEpgForWeeksOld(
                epgChannelData = it,
                currentQueueChannelData = queueChannelData,
                timeStrategy = timeStrategy
            ))
        }
    }

    /**
     * Queues a remote load of the channel when the stored EPG does not cover what [duration]
     * needs. While the load is queued or running, a read that has no data answers Loading.
     */
    private suspend fun <T> requestIfInvalid(
        epgList: List<EpgEntity>,
        queueChannelData: QueueChannelData,
        duration: EpgDuration,
        mapped: DataState<T>
    ): DataState<T> {
        // Reads the offset at computation time; the combine only uses it as a trigger.
        val timeDiff = timeDiffInMillis.value
        val tz = queueChannelData.tz
        // Each duration selects its own coverage check.
        val isValid = when (duration) {
            EpgDuration.Daily -> epgList.isDailyValid(timeDiff, tz, timeStrategy)
            EpgDuration.CurrentAndNextDaily -> epgList.isCurrentAndNextDailyValid(timeDiff, tz, timeStrategy)
            EpgDuration.Dynamic -> epgList.isDaysValid(timeDiff, tz, queueChannelData, duration, timeStrategy)
        }
        // Covered data skips the remote source entirely.
        if (isValid) return mapped
        val isQueued = remoteSource.addLoadingToQueue(queueChannelData, duration)
        // If the load is queued and mapped is Error or Loading, the result is Loading. If mapped
        // is Data, the stale data is still shown. If nothing was queued, mapped is returned
        // unchanged, even an Error.
        return if (isQueued && mapped !is DataState.Data) DataState.Loading else mapped
    }

    override fun setRegionCode(regionCode: Int) {
        // tryEmit on a MutableStateFlow always succeeds and replaces the value.
        _regionFlow.tryEmit(regionCode)
    }

    override fun setTimeDiff(timeDiff: Long) {
        // Offsets of one minute or less are ignored, 60000 included. Larger ones are truncated
        // toward zero to whole minutes: 125000 becomes 120000 and -90000 becomes -60000.
        if (abs(timeDiff) > ONE_MINUT) {
            _timeDiffInMillis.tryEmit((timeDiff / ONE_MINUT) * ONE_MINUT)
        }
    }

    /**
     * Why the valvoro EPG is reloaded; only ChannelChanged disposes the previous load.
     */
    sealed interface LoadGetAdsCause {
        object ChannelChanged : LoadGetAdsCause

        object NoEpg : LoadGetAdsCause
    }
}
