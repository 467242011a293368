/*
 * Serves electronic program guide data to screens and the player, and decides when a stored
 * listing is fresh enough to show and when a new download must start. getEpgFlowable watches the
 * database per channel. LimeEpgFlow and ValvoroEpgFlow turn a channel's embedded listing, the
 * database or the valvoro loader into a LiveData of the program on air. Downloads go through
 * loadEpg, which runs one request at a time per use case instance and queues the rest in a list
 * shared through the companion object. A per-channel attempt map, also shared, blocks repeat
 * downloads until it is wiped after an hour, cleared by clearAllEpg, or relaxed for one channel on
 * a day change in LimeEpgFlow.
 */
package alnera.ru.ctv.Download.Domain.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Collections

import kotlin.math.abs

import alnera.ru.ctv.Download.Domain.Converters
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.Screen
import alnera.ru.ctv.Download.Domain.config.ConfigRepository
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.models.epg.CurrentEpg
import alnera.ru.ctv.Download.Domain.models.epg.EpgData
import alnera.ru.ctv.Download.Domain.models.epg.EpgDummy
import alnera.ru.ctv.Download.Domain.models.epg.EpgListData
import alnera.ru.domain.models.epg.EpgState
import alnera.ru.domain.models.epg.ValvoroEpgData
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.ctv.Download.Domain.utils.player.LogicSelectionPlayer
import alnera.ru.domain.utils.LogD
import alnera.ru.mathlibrary.TimeEpg

import org.json.JSONArray

import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback
import tv.alnera.adsmodule.netwoking.ResponseData

class EpgUseCase(
    private val epgRepository: EpgRepository,
    private val presetsRepository: PresetsRepository,
    private val configRepository: ConfigRepository,
    private val installTime: Long?,
    private val epgDummy: EpgDummy
) {

    companion object {

        /**
         * One hour in milliseconds. Once this long has passed since firstRequestTime,
         * isDownloadPermit wipes every attempt mark.
         */
        private const val CLEAR_REQUESTS_TIMEOUT = 60 * 60 * 1000

        /**
         * Companion state is shared by every EpgUseCase instance. epgLoadingChannelId holds the id
         * that loadEpg is downloading and is null when idle. getEpgFlowable reads it to avoid a
         * placeholder or a second load for that channel.
         */
        private var epgLoadingChannelId: String? = null
        /**
         * isDownloadPermit sets this whenever it finds the attempt map empty, and the hour-long
         * reset window is measured from it.
         */
        private var firstRequestTime: Long? = null
        /**
         * Keyed by getKey. loadEpg writes false before starting a download, and a false entry
         * refuses further downloads of that key.
         */
        private val downloadAttempts = Collections.synchronizedMap(hashMapOf<String, Boolean>())
        /**
         * Holds channels that asked for a download while another was running. They are drained one
         * at a time from each loadEpg callback, and duplicates are skipped by contains, which uses
         * ChannelData equality.
         */
        private val epgLoadingQueue = Collections.synchronizedList(mutableListOf<ChannelData>())
        /**
         * Holds valvoro listings with their hashSum, keyed by channel id and stream time zone, so
         * that ValvoroEpgFlow.init can reuse them across flows.
         */
        private val valvoroCache = hashMapOf<String, ValvoroEpgData>()

        /**
         * The same channel id under different profile types gets separate attempt marks; for
         * example, id 12 gives "12:" followed by the profile type's enum name.
         */
        private fun getKey(channel: ChannelData) = channel.id + ":" + channel.profileType.name
    }

    /**
     * Tells where LimeEpgFlow currently takes its listing from: Channel is the listing embedded in
     * ChannelData, and Epg is the database.
     */
    enum class EpgSource {
        Channel, Epg
    }

    /**
     * Unlike the shared queue, this flag belongs to one instance. It is true from the start of a
     * repository download in loadEpg until its onSuccess or onFailure.
     */
    @Volatile
    private var isEpgLoadingNow = false

    /**
     * Keeps one CompositeDisposable per channel id, holding the database subscription made by
     * getEpgFlowable.
     */
    private val compositeMap = hashMapOf<String, CompositeDisposable>()

    /**
     * Holds the epg-category channel ids from the cached config. The private requestEpgList
     * function fills it once, and later calls reuse it.
     */
    private var requestEpgList: List<Long>? = null

    private val converters = Converters()

    fun clearAllEpg() {
        // Emptying the attempt map lets every channel with hasEpg download again, and the next
        // isDownloadPermit call also restarts the hour window.
        downloadAttempts.clear()
        epgRepository.clearAllEpg()
    }

    fun clearDisposable(channelId: String) {
        // Disposes the running database subscription for this channel id before its entry is
        // dropped, so a later getEpgFlowable starts clean.
        compositeMap[channelId]?.clear()
        compositeMap.remove(channelId)
    }

    /* Основной метод для получения EPG для канала.
     В случае наличия актуального ЕПГ в базе данных, отдаем его в результат.
     Иначе, если запрос разрешен, загружаем ЕПГ в базу данных
     (или отдаем заглушку, если загрузка для канала не разрешена)*/
    fun getEpgFlowable(
        channel: ChannelData,
        screen: Screen,
        allowRequestOnChannelList: Boolean = true
    ): Flowable<List<EpgData>> {
        // Requests are blocked only on the channel list or favourites screen with
        // allowRequestOnChannelList false. For example, Screen.FAVOURITES with false gives false,
        // while any other screen allows requests whatever the flag.
        val isRequestAllowed =
            !((screen == Screen.CHANNELS || screen == Screen.FAVOURITES) && !allowRequestOnChannelList)
        // Each subscription replaces the previous database watcher for the same channel id. BUFFER
        // keeps every emitted list, and the emitter is not completed here.
        return Flowable.create({ emitter ->
            clearDisposable(channel.id)
            compositeMap[channel.id] = CompositeDisposable().apply {
                add(
                    epgRepository.getFlowableEpg(channel.id, channel.profileType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe({
                            // Empty results become null, so both checks below treat them the same
                            // way.
                            val list = if (it.isNotEmpty()) it else null
                            // The listing counts as fresh when the stop time of its last entry
                            // passes TimeEpg.isEpgActual for the user's minute offset.
                            if (!list.isNullOrEmpty() && TimeEpg.isEpgActual(
                                    list.last().timeStop.toString(),
                                    presetsRepository.userMinutes
                                )
                            ) {
                                emitter.onNext(list)
                                // Even a fresh listing is reloaded when the config names this
                                // channel in its epg category, subject to isDownloadPermit.
                                requestGetEpgCategory(channel, channel.profileType)
                            } else if (isRequestAllowed) {
                                // While this very channel is downloading, nothing is emitted here,
                                // and the emitter gets a list only from a later emission of
                                // getFlowableEpg.
                                if (epgLoadingChannelId != channel.id) {
                                    if (isDownloadPermit(channel)) {
                                        // loadEpg only fills the database through the repository,
                                        // so the new list reaches this emitter only if
                                        // getFlowableEpg emits again.
                                        loadEpg(channel)
                                    } else {
                                        // A refused download gives the placeholder instead of
                                        // leaving the subscriber waiting. Refusal happens, for
                                        // example, for a channel without hasEpg or one already
                                        // tried within the hour.
                                        emitter.onNext(generateEpgPlaceHolder(presetsRepository.userMinutes))
                                    }
                                }
                            } else {
                                // When requests are blocked on list screens, only the epg-category
                                // rule can still start a download.
                                requestGetEpgCategory(channel, channel.profileType)
                            }
                        }, {
                            // A database error is handled like a stale listing but without the
                            // isRequestAllowed check. No placeholder is emitted while this channel
                            // is the one downloading.
                            if (isDownloadPermit(channel)) {
                                loadEpg(channel)
                            } else {
                                if (epgLoadingChannelId != channel.id) {
                                    emitter.onNext(generateEpgPlaceHolder(presetsRepository.userMinutes))
                                }
                            }
                        })
                )
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Reloads a channel whose id appears in the cached config's getEpgCategory list. A null config
     * starts nothing, and config errors are only printed.
     */
    private fun requestGetEpgCategory(channel: ChannelData, profileType: ProfileType) {
        configRepository.getConfigFromCache(profileType)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it != null) {
                    if (it.getEpgCategory.contains(channel.id.toLong())) {
                        if (isDownloadPermit(channel)) {
                            loadEpg(channel)
                        }
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    //Метод для проверки доступности перезапроса ЕПГ
    fun isChannelInRequestEpgList(channel: ChannelData, profileType: ProfileType): Single<Boolean> {
        // Answers from the memoized list when present. Otherwise the private function of the same
        // name loads the list first.
        return Single.create { emitter ->
            if (requestEpgList != null) {
                emitter.onSuccess(requestEpgList!!.contains(channel.id.toLong()))
            } else {
                // This call is the function, not the property, and its error branch falls back to
                // an empty list.
                requestEpgList(profileType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe { list ->
                        emitter.onSuccess(list.contains(channel.id.toLong()))
                    }
            }
        }
    }

    /**
     * The result is memoized in the property without regard to profileType. After the first
     * answer, every later call gets that list whatever profile it passes.
     */
    private fun requestEpgList(profileType: ProfileType): Single<List<Long>> {
        return Single.create { emitter ->
            val list = requestEpgList
            if (list != null) {
                emitter.onSuccess(list)
            } else {
                configRepository.getConfigFromCache(profileType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        requestEpgList = it!!.getEpgCategory
                        emitter.onSuccess(requestEpgList!!)
                    }, {
                        // A failed config read is remembered as an empty list. No channel then
                        // counts as being in the request list, and this instance does not read the
                        // config again.
                        requestEpgList = mutableListOf()
                        emitter.onSuccess(requestEpgList!!)
                    })
            }
        }
    }

    /*
    Проверка разрешения на загрузку ЕПГ по каналу
    (после попытки загрузки канал повторно не запрашивается, пока попытки не сброшены)
    */
    private fun isDownloadPermit(channel: ChannelData): Boolean {
        // The window opens on the first call that finds no marks. For example, a first call at
        // 10:00 sets firstRequestTime, and a call at 11:00 or later wipes the marks. The call
        // after that finds the map empty and starts a new window. abs covers the clock moving
        // backwards.
        if (downloadAttempts.isEmpty()) {
            firstRequestTime = System.currentTimeMillis()
        } else if (firstRequestTime != null) {
            if (abs(System.currentTimeMillis() - firstRequestTime!!) >= CLEAR_REQUESTS_TIMEOUT) {
                downloadAttempts.clear()
            }
        }

        // Only channels with hasEpg qualify. An absent or true entry permits a download, while a
        // false one, written by loadEpg, refuses it until the marks are cleared.
        return channel.hasEpg && (
                    downloadAttempts[getKey(channel)] == null
                        || downloadAttempts[getKey(channel)] != false
                )
    }

    // Загрузка ЕПГ в ДБ (загрузка производится строго по очереди)
    @Synchronized
    private fun loadEpg(channel: ChannelData) {
        // The method is synchronized on this instance, so the check and setting of isEpgLoadingNow
        // cannot interleave between threads of the same use case. The permit is checked again
        // because queued channels arrive here later, when their mark may have changed.
        if (isDownloadPermit(channel)) {
            if (!isEpgLoadingNow) {
                isEpgLoadingNow = true
                epgLoadingChannelId = channel.id
                // Marking the attempt before the request means a failure is not retried either.
                // The channel waits for the hourly reset, clearAllEpg, or a day change in
                // LimeEpgFlow.
                downloadAttempts[getKey(channel)] = false
                epgRepository.loadEpgForChannel(
                    channel.id,
                    presetsRepository.userTimeZone,
                    presetsRepository.userRegion.toString(),
                    channel.profileType,
                    object : RequestInterface<EpgListData> {
                        override fun onSuccess(data: EpgListData) {
                            LogD.d(
                                "CURRENT_EPG",
                                "EPG LOADED for channel ${channel.id} with size: ${data.epg.size}"
                            )
                            // Both outcomes release the slot the same way and then start the next
                            // queued channel, so one failed download does not hold up the queue.
                            epgLoadingChannelId = null
                            isEpgLoadingNow = false
                            loadEpgFromQueue()
                        }

                        override fun onFailure(errorData: ErrorData) {
                            LogD.d(
                                "CURRENT_EPG",
                                "EPG FAILED LOAD for channel ${channel.id} with error: ${errorData.errorMessage}"
                            )
                            epgLoadingChannelId = null
                            isEpgLoadingNow = false
                            loadEpgFromQueue()
                        }
                    })
            } else {
                // While a download runs, other permitted channels wait here instead of starting
                // parallel requests.
                if (!epgLoadingQueue.contains(channel)) {
                    LogD.d("EPG_QUEUE", "Добавлен в очередь ${channel.ruName}:${channel.id}")
                    epgLoadingQueue.add(channel)
                }
            }
        }
    }

    private fun loadEpgFromQueue() {
        // Takes the oldest waiting channel. loadEpg rechecks its permit, and a refused channel is
        // simply removed.
        val newChannel = epgLoadingQueue.removeFirstOrNull()
        if (newChannel != null) {
            LogD.d("EPG_QUEUE", "Обработан из очереди ${newChannel.ruName}:${newChannel.id}")
            loadEpg(newChannel)
        }
    }

    fun getProgramTimeWithTitle(epgData: EpgData): String {
        return "${getProgramTime(epgData)} ${epgData.title}"
    }

    /**
     * Formats the program's start and stop through TimeEpg with the user's time zone and minute
     * offset. getProgramTimeWithTitle appends the title after a space.
     */
    fun getProgramTime(epgData: EpgData): String {
        return TimeEpg.getProgramTime(
            epgData.timeStart.toString(),
            epgData.timeStop.toString(),
            presetsRepository.userTimeZone,
            presetsRepository.userMinutes
        )
    }

    fun getProgramProgress(epgData: EpgData): Int {
        val startTime = epgData.timeStart.toString()
        val endTime = epgData.timeStop.toString()
        val minUTC = presetsRepository.userMinutes

        // Progress is current divided by duration, as a percent; for example, 900 into 3600 gives
        // 25. No clamping is applied. A zero duration makes the float division infinite, which
        // toInt turns into Int.MAX_VALUE, or NaN and then 0 when current is zero too.
        val duration = TimeEpg.getDuration(startTime, endTime, minUTC)
        val current = TimeEpg.getCurrent(startTime, minUTC)

        return (current.toFloat() * 100 / duration).toInt()
    }

    fun getCurrentEpg(channel: ChannelData, epgList: List<EpgData>?): EpgData? {
        // The channel's embedded listing wins. The given list is searched only when the embedded
        // one has no entry passing isCurrentProgramValid.
        return getCurrentEpg(channel.currentEpg) ?: getCurrentEpg(epgList)
    }

    fun getCurrentEpg(epgList: List<EpgData>?): EpgData? {
        epgList ?: return null
        // Returns the first entry, in list order, for which isCurrentProgramValid holds. A null or
        // empty list gives null.
        for (epg in epgList) {
            if (isCurrentProgramValid(epg)) {
                return epg
            }
        }
        return null
    }

    fun getNextEpg(epgList: List<EpgData>): EpgData? {
        epgList.forEachIndexed { index, epgData ->
            if (isCurrentProgramValid(epgData)) {
                // For [A, B, C] with B current, the result is C. With C current, or with no
                // current entry, it is null.
                return if (index + 1 <= epgList.lastIndex) epgList[index + 1] else null
            }
        }
        return null
    }

    /* Работа с ЕПГ в плеере. Источники ЕПГ - текущее ЕПГ канала и БД.
    Если у канала нет текущей программы или канал есть в списке перезапроса, переключаемся на БД.
    Если в источнике нет текущей программы, запрашиваем загрузку ЕПГ, а при запрете загрузки ставим заглушку.
     */

    interface EpgFlow {
        /**
         * Callers run init once, observe get, call update to recompute or refresh, and call
         * destroy to stop subscriptions.
         */
        fun init()
        fun get(): LiveData<CurrentEpg>
        fun update()
        fun destroy()
    }

    /**
     * A valvoro channel uses the valvoro flow only when LogicSelectionPlayer accepts its validFrom
     * against installTime. Otherwise the standard flow is used.
     */
    fun getEpgFlow(channel: ChannelData, screen: Screen): EpgFlow =
        if (channel.isValvoro && LogicSelectionPlayer.checkDataInstallValvoroPlayer(
                channel.foreignPlayer?.validFrom,
                installTime
            )
        ) {
            ValvoroEpgFlow(channel, screen)
        } else {
            LimeEpgFlow(channel, screen)
        }

    inner class LimeEpgFlow(private val channel: ChannelData, private val screen: Screen) :
        EpgFlow {

        /**
         * Null means no listing yet, and update then switches to the database or waits for it.
         */
        private var epgList: List<EpgData>? = null
        private var epgSource = EpgSource.Channel

        /**
         * Stores the day of month at the last check. checkDayChange compares against it to lift
         * this channel's attempt mark once per day.
         */
        private var currentDay = getDay()

        /**
         * Set after the database first answers, with data or with an error. Before that, update
         * does not ask for a download.
         */
        private var isDatabaseAnswered = false

        private val currentEpg = MutableLiveData(CurrentEpg())

        private val compositeDisposable = CompositeDisposable()

        /**
         * Subtracts userMinutes minutes from now before reading the device-calendar day. For
         * example, "180" shifts back 10,800,000 ms, so 01:30 still counts as the previous day. A
         * non-numeric userMinutes makes toLong throw.
         */
        private fun getDay() = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis() - presetsRepository.userMinutes.toLong() * 60 * 1000
        }.get(Calendar.DAY_OF_MONTH)

        override fun init() {
            // An embedded listing with a current program is shown right away. Otherwise the
            // database is watched instead.
            if (getCurrentEpg(channel.currentEpg) == null) {
                switchSourceToChannel()
            } else {
                epgList = channel.currentEpg
                update()
            }
            // Moves to the database asynchronously when the channel is in the config's request
            // list, even if the embedded listing was usable. The move does nothing if it was
            // already made.
            compositeDisposable.add(isChannelInRequestEpgList(
                channel,
                channel.profileType
            )
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { isChannelPresent ->
                    if (isChannelPresent) {
                        switchSourceToChannel()
                    }
                })
        }

        private fun switchSourceToChannel() {
            // The guard makes the move one-way. Repeated calls from init, update and the
            // request-list check add only one database subscription.
            if (epgSource == EpgSource.Channel) {
                epgSource = EpgSource.Epg
                epgList = null
                // With epgList null and the source set to Epg, this update only publishes the
                // default CurrentEpg, because isDatabaseAnswered is still false.
                update()
                compositeDisposable.add(epgRepository.getFlowableEpg(
                    channel.id,
                    channel.profileType
                )
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Each database emission replaces the listing and recomputes the current
                        // program.
                        isDatabaseAnswered = true
                        epgList = it
                        update()
                    }, {
                        isDatabaseAnswered = true
                        epgList = null
                        update()
                    }))
            }
        }

        override fun get(): LiveData<CurrentEpg> = currentEpg

        override fun update() {
            if (epgList != null) {
                // There are three outcomes. A current program gives LOADED, a listing without one
                // gives EMPTY and asks for a download, and no listing waits for the database.
                val epg = getCurrentEpg(epgList)
                if (epg != null) {
                    currentEpg.postValue(
                        CurrentEpg(
                            epg,
                            state = EpgState.LOADED
                        )
                    )
                } else {
                    currentEpg.postValue(
                        CurrentEpg(
                            null,
                            state = EpgState.EMPTY
                        )
                    )
                    requestEpg()
                }
            } else {
                currentEpg.postValue(CurrentEpg())
                if (epgSource == EpgSource.Channel) {
                    switchSourceToChannel()
                } else {
                    // Before the first database answer, a missing listing is normal, so no
                    // download is requested.
                    if (isDatabaseAnswered) {
                        requestEpg()
                    }
                }
            }
        }

        private fun requestEpg() {
            // A refused download is not final, because checkDayChange may still allow one when the
            // day has changed.
            if (isDownloadPermit(channel)) {
                loadEpg(channel)
            } else {
                checkDayChange()
            }
        }

        private fun checkDayChange() {
            if (currentDay != getDay()) {
                currentDay = getDay()
                // Removing only this channel's mark lets loadEpg pass isDownloadPermit again on
                // the new day.
                downloadAttempts.remove(getKey(channel))
                loadEpg(channel)
            } else {
                // On the same day with a refused download, the placeholder replaces the listing
                // and EMPTY is published.
                epgList = generateEpgPlaceHolder(presetsRepository.userMinutes)
                currentEpg.postValue(CurrentEpg(null, state = EpgState.EMPTY))
            }
        }

        override fun destroy() {
            LogD.d(
                "LIME_EPG",
                "Уничтожение EPG для канала ${channel.ruName} hasEpg: ${channel.hasEpg}"
            )
            // Clears the init and database subscriptions. System.gc is only a request to the JVM.
            compositeDisposable.clear()
            System.gc()
        }
    }

    inner class ValvoroEpgFlow(private val channel: ChannelData, private val screen: Screen) : EpgFlow, AdsModuleEpgCallback {

        private var forceRequest = false

        /**
         * The hash of the last loaded valvoro listing, passed back on each request. It is null
         * after a placeholder or before any load.
         */
        private var hashSum: String? = null
        private var epgList: ArrayList<EpgData>? = null
        /**
         * Once true, update re-requests valvoro, and updateCurrentEpg stops requesting on a miss.
         */
        private var isValvoroRequested = false

        private val currentEpg = MutableLiveData(CurrentEpg())

        private val compositeDisposable = CompositeDisposable()

        override fun init() {
            LogD.d("VALVORO_EPG", "Инициализация ЕПГ витрины для ${channel.ruName}:${channel.id}")
            // A cached list is reused with its hash and counts as already requested, so the next
            // update asks valvoro with that hash rather than starting empty.
            val cache = valvoroCache[channel.id + ":" + channel.streamTimeZone]
            if (cache != null) {
                if (cache.epgList != null) {
                    hashSum = cache.hashSum
                    epgList = cache.epgList!!
                    isValvoroRequested = true
                } else {
                    requestChannel()
                }
            } else {
                requestChannel()
            }

            compositeDisposable.add(isChannelInRequestEpgList(
                channel,
                channel.profileType
            )
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { isChannelInEpgList ->
                    forceRequest = isChannelInEpgList
                    // Channels in the request list are fetched from valvoro even when the embedded
                    // or cached EPG looked usable.
                    if (isChannelInEpgList && !isValvoroRequested) {
                        requestValvoro()
                    }
                })
            // Runs before the request-list check answers. If a valvoro request was just made,
            // epgList is still null, so this posts EMPTY until a callback arrives. An embedded
            // copy with a current program gives LOADED.
            updateCurrentEpg()
        }

        private fun requestChannel() {
            // The channel's own listing is used when it has a current program, and it is copied so
            // the flow holds its own list.
            if (getCurrentEpg(channel.currentEpg) == null) {
                requestValvoro()
            } else {
                epgList = ArrayList(channel.currentEpg!!)
            }
        }

        private fun requestValvoro() {
            // Set first, so updateCurrentEpg treats later misses as final instead of requesting
            // again.
            isValvoroRequested = true
            // The flow passes itself as AdsModuleEpgCallback, so the result comes back through one
            // of the callback methods below.
            epgRepository.loadValvoroEpg(
                channel.id,
                channel.streamTimeZone,
                hashSum,
                this
            )
        }

        override fun get(): LiveData<CurrentEpg> {
            return currentEpg
        }

        override fun update() {
            // Once valvoro has been requested, every update re-requests it. Before that, only the
            // current program is recomputed.
            if (isValvoroRequested) {
                requestValvoro()
            } else {
                updateCurrentEpg()
            }
        }

        override fun destroy() {
            compositeDisposable.clear()
        }

        override fun epgLoaded(
            channelId: Int,
            channelTimeZone: Int,
            hashSum: String?,
            epg: JSONArray
        ) {
            LogD.d("VALVORO_EPG", "epgLoaded для ${channel.ruName}:${channel.id}")
            this.hashSum = hashSum
            // The callback's time zone drives the day filtering in parseEpg, while the cache key
            // uses the channel's own stream time zone.
            this.epgList = parseEpg(epg, channelTimeZone)
            valvoroCache[channel.id + ":" + channel.streamTimeZone] =
                ValvoroEpgData(epgList, hashSum)
            updateCurrentEpg()
        }

        override fun epgNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData) {
            LogD.d("VALVORO_EPG", "epgNotLoaded для ${channel.ruName}:${channel.id}")
            // A failure keeps the flow marked as requested, and clearing hashSum makes the next
            // request carry no hash.
            epgList = generateEpgPlaceHolder(presetsRepository.userMinutes)
            hashSum = null
            updateCurrentEpg()
        }

        override fun epgError(channelId: Int, channelTimeZone: Int, error: String) {
            LogD.d("VALVORO_EPG", "epgError для ${channel.ruName}:${channel.id}")
            epgList = generateEpgPlaceHolder(presetsRepository.userMinutes)
            hashSum = null
            updateCurrentEpg()
        }

        override fun notModified(channelId: Int, channelTimeZone: Int) {
            LogD.d("VALVORO_EPG", "epgNotModified для ${channel.ruName}:${channel.id}")
            // The current list and hash are kept, and only the program on air is recomputed.
            updateCurrentEpg()
        }

        private fun updateCurrentEpg() {
            val epg = getCurrentEpg(epgList)
            if (epg != null) {
                currentEpg.postValue(
                    CurrentEpg(
                        epg,
                        state = EpgState.LOADED
                    )
                )
                LogD.d("VALVORO_EPG", "Получен ЕПГ витрины для ${channel.ruName}:${channel.id} [$epg]")
            } else {
                // Only the first miss triggers a valvoro request. After that, a miss falls back to
                // the placeholder with the EMPTY state, which avoids a request loop.
                if (!isValvoroRequested) {
                    currentEpg.postValue(CurrentEpg(null, state = EpgState.LOADING))
                    // An empty list, not null, marks the pending request. Later misses go to the
                    // placeholder branch because isValvoroRequested is now true.
                    epgList = ArrayList()
                    requestValvoro()
                } else {
                    epgList = generateEpgPlaceHolder(presetsRepository.userMinutes)
                    hashSum = null
                    LogD.d("VALVORO_EPG", "Заглушка ЕПГ витрины")
                    currentEpg.postValue(
                        CurrentEpg(
                            null,
                            state = EpgState.EMPTY
                        )
                    )
                }
            }
        }

        private fun parseEpg(epg: JSONArray, timeZone: Int): ArrayList<EpgData> {
            // Conversion errors are printed and leave the list empty, which ends in the
            // placeholder.
            var epgList = arrayListOf<EpgData>()
            try {
                epgList.addAll(
                    converters.toEpgData(epg.toString())
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Sorts in ascending order by EpgData's compareTo, which the early break below depends
            // on.
            epgList.sortWith { a1, a2 -> a1.compareTo(a2) }

            if (epgList.size > 0) {
                val list = arrayListOf<EpgData>()
                // Seconds since the epoch, the same unit as timeStart and timeStop.
                val now = (System.currentTimeMillis() / 1000).toInt()
                var serverTimeZone = timeZone
                // With moscowFlag false, the user's hour offset replaces the callback's time zone.
                // Only the part before ':' is read; for example, "5:30" gives 5.
                if (!presetsRepository.moscowFlag) {
                    serverTimeZone =
                        presetsRepository.userTimeZone.split(":")[0].toInt()
                }
                val correction: Int = serverTimeZone * 3600
                // startDay is the epoch second of local midnight in that offset. With correction
                // 10800 (UTC+3) and now at 21:00 UTC, now plus correction is a whole number of
                // days, so the remainder is 0 and startDay equals now, which is 00:00 at UTC+3.
                val startDay = now - (now + correction) % (24 * 3600)
                val endDay = startDay + 24 * 3600
                // Keeps programs that overlap today. A program running from 23:00 yesterday to
                // 01:00 stays because its stop is after startDay, and the loop ends at the first
                // start at or after endDay.
                for (epgData in epgList) {
                    if (epgData.timeStart >= endDay) {
                        break
                    }
                    if (epgData.timeStop > startDay) {
                        list.add(epgData)
                    }
                }
                epgList.clear()
                epgList.addAll(list)
            }

            // Falls back to generateEpgPlaceHolder when no program is left after filtering or
            // parsing.
            if (epgList.size < 1) {
                epgList = generateEpgPlaceHolder(presetsRepository.userMinutes)
            }

            return epgList
        }
    }

    fun generateEpgPlaceHolder(userMinutes: String): ArrayList<EpgData> {
        return arrayListOf()
    }
}
