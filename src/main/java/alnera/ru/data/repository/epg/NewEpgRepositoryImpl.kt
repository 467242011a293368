/*
 * Builds three reactive views of a channel's program guide. Each one combines four inputs with
 * `combineLatest`: the channel's locally stored programs, the user's minute offset, the list of
 * channel ids allowed to load guide data, and a periodic tick. On each emission the lambda writes
 * a display time onto every stored program and may ask the remote source to load data. It then
 * picks the current program and maps the result to a LOADED, LOADING or EMPTY state. Nothing is
 * emitted until all four inputs have emitted at least once.
 */
package alnera.ru.data.repository.epg

import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import alnera.ru.data.repository.epg.utils.EpgUtils
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.models.epg.CurrentAndNextEpg
import alnera.ru.domain.models.epg.CurrentEpg
import alnera.ru.domain.models.epg.DailyEpg
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.models.epg.EpgState
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.repositories.NewEpgRepository
import alnera.ru.domain.utils.TimeEpg

class NewEpgRepositoryImpl(
    private val epgLocalSource: EpgLocalSource,
    private val epgRemoteSource: EpgRemoteSource,
    private val configRepository: ConfigRepository,
    private val presetsRepository: PresetsRepository
) : NewEpgRepository {

    /**
     * Reports only the program running now. The state is chosen in a fixed order: a program was
     * found, so LOADED; a load is already queued, so LOADING; a load can start, so it is started
     * and LOADING is returned; otherwise EMPTY.
     */
    override fun getCurrentEpg(channel: ChannelData): Flowable<CurrentEpg> {
        val epgData = epgLocalSource.getEpgForChannel(channel)
        val userTimeMinutes = configRepository.getUserMinutesFlowable()
        val epgLoadingCategories = configRepository.getEpgCategoryFlowable()
        // The lambda runs again on every 30-second tick, not only when data changes. Its side
        // effects therefore repeat: the program times are rewritten and the remote load checks run
        // again. The tick value itself is ignored.
        return Flowable.combineLatest(epgData, userTimeMinutes, epgLoadingCategories, epgInterval) { list: List<EpgData>, offset: Int, categories: List<Long>, _: Long ->
            list.setupProgramTime(offset, TimeEpg.timeZone)
            // A load is requested either when `isValvoroEpgLogic` holds, or when the channel can
            // load and its id is in the category list. For example, channel id 5 with categories
            // [5, 7] requests a load on every emission.
            if (epgRemoteSource.isValvoroEpgLogic(channel) || (epgRemoteSource.isEpgCanLoading(channel) && categories.contains(channel.id.toLong()))) {
                epgRemoteSource.loadEpgForChannel(channel)
            }
            // The offset in minutes is passed so the current program is chosen relative to the
            // user's shifted time.
            val currentEpgData = EpgUtils.getCurrentEpg(list, offset)
            if (currentEpgData != null ) {
                CurrentEpg(
                    data = currentEpgData,
                    state = EpgState.LOADED,
                    progress = EpgUtils.getProgramProgress(currentEpgData,offset),
                    time = EpgUtils.getProgramTime(currentEpgData, offset, presetsRepository.userTimeZone)
                )
            } else if (epgRemoteSource.isEpgLoadingInQueue(channel)) {
                CurrentEpg(data = null, state = EpgState.LOADING)
            } else if (epgRemoteSource.isEpgCanLoading(channel)) {
                // This branch is reached only when no current program exists, no load is queued
                // and the channel is loadable.
                epgRemoteSource.loadEpgForChannel(channel)
                CurrentEpg(data = null, state = EpgState.LOADING)
            } else {
                CurrentEpg(data = null, state = EpgState.EMPTY)
            }
        }
    }

    /**
     * Emits the programs kept by `EpgUtils.getDailyEpg`, which is given the preset flag and the
     * channel's stream time zone. The running program is marked in this list, and `currentIndex`
     * gives its position. For example, if the current program is the third entry, `currentIndex`
     * is 2.
     */
    override fun getDailyEpg(channel: ChannelData): Flowable<DailyEpg> {
        val epgData = epgLocalSource.getEpgForChannel(channel)
        val userTimeMinutes = configRepository.getUserMinutesFlowable()
        val epgLoadingCategories = configRepository.getEpgCategoryFlowable()
        return Flowable.combineLatest(epgData, userTimeMinutes, epgLoadingCategories, epgInterval) { list: List<EpgData>, offset: Int, categories: List<Long>, _: Long ->
            list.setupProgramTime(offset, TimeEpg.timeZone)
            if (epgRemoteSource.isValvoroEpgLogic(channel) || (epgRemoteSource.isEpgCanLoading(channel) && categories.contains(channel.id.toLong()))) {
                epgRemoteSource.loadEpgForChannel(channel)
            }

            // A copy of the stored list is passed, so the filtering call gets its own list instead
            // of the one held by the local source.
            val epgDataList = EpgUtils.getDailyEpg(ArrayList(list), presetsRepository.moscowFlag, channel.streamTimeZone,TimeEpg.timeZone)
            if (epgDataList.isNotEmpty()) {
                val currentEpgData = EpgUtils.getCurrentEpg(epgDataList, offset)
                epgDataList.forEach { it.current = false }
                if (currentEpgData != null) {
                    // The flag is set on the element inside the filtered list; with a copied list
                    // the elements may still be shared with the local source, so flags from
                    // earlier emissions are cleared first.
                    epgDataList[epgDataList.indexOf(currentEpgData)].current = true
                }
                DailyEpg(
                    state = EpgState.LOADED,
                    epg = epgDataList,
                    current = currentEpgData,
                    currentIndex = if (currentEpgData != null) epgDataList.indexOf(currentEpgData) else null
                )
            } else if (epgRemoteSource.isEpgLoadingInQueue(channel)) {
                DailyEpg(state = EpgState.LOADING, null, null, null)
            } else if (epgRemoteSource.isEpgCanLoading(channel)) {
                epgRemoteSource.loadEpgForChannel(channel)
                DailyEpg(state = EpgState.LOADING, null, null, null)
            } else {
                DailyEpg(state = EpgState.EMPTY, null, null, null)
            }
        }
    }

    /**
     * Same daily filtering as `getDailyEpg`, but it emits only the current program, the one after
     * it, and the current program's progress and time.
     */
    override fun getCurrentAndNextEpg(channel: ChannelData): Flowable<CurrentAndNextEpg> {
        val epgData = epgLocalSource.getEpgForChannel(channel)
        val userTimeMinutes = configRepository.getUserMinutesFlowable()
        val epgLoadingCategories = configRepository.getEpgCategoryFlowable()
        return Flowable.combineLatest(epgData, userTimeMinutes, epgLoadingCategories, epgInterval) { list: List<EpgData>, offset: Int, categories: List<Long>, _: Long ->
            list.setupProgramTime(offset, TimeEpg.timeZone)

            if (epgRemoteSource.isValvoroEpgLogic(channel) || (epgRemoteSource.isEpgCanLoading(channel) && categories.contains(channel.id.toLong()))) {
                epgRemoteSource.loadEpgForChannel(channel)
            }

            // The next program is looked up in this filtered list, not in the full stored list.
            val epgDataList = EpgUtils.getDailyEpg(ArrayList(list), presetsRepository.moscowFlag, channel.streamTimeZone, TimeEpg.timeZone)
            if (epgDataList.isNotEmpty()) {
                val currentEpgData = EpgUtils.getCurrentEpg(epgDataList, offset)
                if (currentEpgData != null) {
                    epgDataList[epgDataList.indexOf(currentEpgData)].current = true
                }

                CurrentAndNextEpg(
                    current = currentEpgData,
                    state = EpgState.LOADED,
                    progress = EpgUtils.getProgramProgress(currentEpgData, offset),
                    time = EpgUtils.getProgramTime(currentEpgData, offset, TimeEpg.timeZone),
                    next = getNextAfterOrNull(currentEpgData, epgDataList)
                )
            } else if (epgRemoteSource.isEpgLoadingInQueue(channel)) {
                CurrentAndNextEpg(state = EpgState.LOADING)
            } else if (epgRemoteSource.isEpgCanLoading(channel)) {
                epgRemoteSource.loadEpgForChannel(channel)
                CurrentAndNextEpg(state = EpgState.LOADING)
            } else {
                CurrentAndNextEpg(state = EpgState.EMPTY)
            }
        }
    }

    /**
     * Writes the formatted time into each element in place. A null result from `getProgramTime`
     * becomes an empty string, so `programTime` is never null after this runs. The same list is
     * returned.
     */
    private fun List<EpgData>.setupProgramTime(userTimeDiff: Int, userTz: String): List<EpgData> {
        this.forEach { epgData ->
            val programTime = EpgUtils.getProgramTime(epgData, userTimeDiff, userTz) ?: ""
            epgData.programTime = programTime
        }
        return this
    }

    /**
     * Looks up the entry right after `epgData`. For example, if the current program is at index 4
     * in a list of 5, `getOrNull(5)` returns null, so the last program of the day has no next
     * entry.
     */
    private fun getNextAfterOrNull(epgData: EpgData?, epgList: List<EpgData>): EpgData? {
        return if (epgData != null) {
            epgList.getOrNull(epgList.indexOf(epgData) + 1)
        } else {
            null
        }
    }

    /**
     * One `epgInterval` instance is shared by every repository instance and every call.
     * `Flowable.interval` starts a separate timer for each subscriber, so each returned stream
     * ticks on its own schedule.
     */
    companion object {
        // Emits immediately, then every 30 seconds, so the current program is re-evaluated periodically
        private val epgInterval = Flowable.interval(30, TimeUnit.SECONDS).startWith(0L)
    }
}
