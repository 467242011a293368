/*
 * Queues channels for EPG download and fetches them one at a time, from the EPG web endpoint or
 * through AdsModule when isValvoroEpgLogic picks it, writing results to EpgDao. loadEpgForChannel
 * checks isEpgCanLoading and appends to a queue capped at 20. loadEpgFromQueue takes the newest
 * entry, marks it in flight and prohibited, and every request callback calls loadEpgFromQueue
 * again, so the queue drains as a chain of single requests. Prohibitions last until an hour after
 * the window started. All this state lives in the companion object, and failure times are
 * published on lastTimeFailFlowable.
 */
package alnera.ru.data.repository.epg

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import alnera.ru.data.Mappers
import alnera.ru.data.client.ApiClient
import alnera.ru.data.local.EpgDao
import alnera.ru.data.remote.EpgService
import alnera.ru.data.repository.BaseRemoteSource
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.epg.EpgListData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.models.Configuration
import alnera.ru.data.repository.epg.utils.EpgParser
import org.json.JSONArray
import tv.alnera.adsmodule.AdsModule
import alnera.ru.domain.utils.LogD
import tv.alnera.adsmodule.netwoking.AdsModuleEpgCallback
import tv.alnera.adsmodule.netwoking.ResponseData

class EpgRemoteSource(
    private val epgDao: EpgDao,
    private val xLHDAgent: String,
    private val rfcUserAgent: String,
    private val configuration: Configuration,
    private val statisticSingleton: StatisticSingleton,
    private val conditionsData: ConditionsData,
    private val adsModule: AdsModule,
    private val presetsRepository: PresetsRepository,
) : BaseRemoteSource(presetsRepository, conditionsData, configuration) {

    /**
     * Добавляет канал в очередь загрузки эпг, если загрузка для него разрешена
     */
    fun loadEpgForChannel(channel: ChannelData): Boolean {
        // True means the channel was queued; false means it has no EPG, is loading, is already
        // queued, or was loaded in the current hour window.
        return if (isEpgCanLoading(channel)) {
            addLoadingToQueue(channel)
            true
        } else {
            false
        }
    }

    private fun addLoadingToQueue(channel: ChannelData) {
        // The oldest entry (index 0) is dropped, while loading takes from the end, so with 20
        // queued, adding a 21st evicts the first one added and the 21st is the next to load.
        if (epgLoadingQueue.size >= 20) {
            val lastChannel = epgLoadingQueue.removeFirst()
            LogD.d(TAG, "Канал удален из очереди ${lastChannel.ruName}:${lastChannel.id}")
        }
        LogD.d(TAG, "Канал добавлен в очередь ${channel.ruName}:${channel.id}")
        epgLoadingQueue.add(channel)
        // Starts the chain only when idle; while a request is in flight, its callback calls
        // loadEpgFromQueue and will reach this channel.
        if (currentEpgLoading == null) {
            loadEpgFromQueue()
        }
    }

    fun isEpgCanLoading(channel: ChannelData): Boolean {
        // Here isInQueue is true when no queued channel has the same id; isTimeoutAllowLoading
        // also runs its window reset as a side effect of this check.
        return if (!channel.hasEpg || currentEpgLoading?.id == channel.id) {
            false
        } else {
            val isInQueue = epgLoadingQueue.find { it.id == channel.id } == null
            isInQueue && isTimeoutAllowLoading(channel)
        }
    }

    fun isInQueue(channel: ChannelData): Boolean {
        // Matches through contains, using equals rather than the id comparison that
        // isEpgCanLoading uses.
        return epgLoadingQueue.contains(channel)
    }

    private fun isTimeoutAllowLoading(channel: ChannelData): Boolean {
        // An empty prohibited list restarts the window at now. Otherwise, once 3,600,000 ms have
        // passed since the window start, every prohibition is lifted at once. For example, with
        // the window starting at minute 0, a channel loaded at minute 50 is blocked until a check
        // at minute 60 or later, not until minute 110.
        if (downloadProhibited.isEmpty()) {
            firstRequestTime = System.currentTimeMillis()
        } else if (firstRequestTime != null) {
            val currentTime = System.currentTimeMillis()
            if (Math.abs(currentTime - firstRequestTime!!) >= CLEAR_REQUESTS_TIMEOUT) {
                downloadProhibited.clear()
                firstRequestTime = currentTime
            }
        }
        val prohibitedChannel = downloadProhibited.find { it.id == channel.id }
        return prohibitedChannel == null
    }

    private fun loadLimeEpg(channel: ChannelData) {
        LogD.d(API_REQUESTS, "Запрос на v4/epg [ОТПРАВЛЕН: name - ${channel.ruName} channelId - ${channel.id}, tz - ${getTimezone(channel.streamTimeZone)}, region - ${getRegion()}]")
        ApiClient()
            .getRetrofit()
            .create(EpgService::class.java)
            .load(
                headers = ApiClient.getHeaderMap(xLHDAgent, rfcUserAgent),
                id = channel.id,
                tz = getTimezone(channel.streamTimeZone),
                region = getRegion(),
            )
            .enqueue(object : RequestCallback<EpgListData>() {
                override fun onSuccess(body: EpgListData, code: Int) {
                    statisticSingleton.sendConnectEpg(EPG_API_URL, true, null)
                    // A reply whose only entry has id "0" is not written. Any other reply is
                    // mapped on the computation scheduler and saved through epgDao.update on io,
                    // and save errors are only logged.
                    if (!(body.epg.size == 1 && body.epg.firstOrNull()?.id == "0")) {
                        Mappers.mapEpgListToEpgAsync(channel.id, body).subscribeOn(Schedulers.computation())
                            .observeOn(Schedulers.io())
                            .flatMapCompletable { listEpgData ->
                                epgDao.update(channel.id, listEpgData)
                            }
                            .subscribe({}, { error ->
                                LogD.d(TAG, "epg save error for ${channel.ruName}:${channel.id} ${error.message}")
                            })
                    }
                    LogD.d(API_REQUESTS, "Запрос на v4/epg [ПОЛУЧЕН: name - ${channel.ruName} channelId: ${channel.id}, к-во epg: ${body.epg.size}]")
                    // Each callback must call loadEpgFromQueue, which clears currentEpgLoading and
                    // starts the next channel; without it the queue would stall.
                    loadEpgFromQueue()
                }

                override fun onFailure(errorData: ErrorData) {
                    lastTimeFailSubject.onNext(System.currentTimeMillis())
                    statisticSingleton.sendConnectEpg(
                        EPG_API_URL,
                        false,
                        errorData.errorMessage,
                    )
                    LogD.d(API_REQUESTS, "Запрос на v4/epg [ОШИБКА: name - ${channel.ruName} ${errorData.errorMessage}]")
                    loadEpgFromQueue()
                }
            })
    }

    /**
     * Загрузка эпг через витрину, используется только в некоторых логиках
     */
    private fun loadValvoroEpg(channel: ChannelData) {
        LogD.d(TAG, "load valvoro epg for ${channel.ruName}:${channel.id}")
        // Sends the hash sum cached for this channel id, which is null before the first load.
        // notModified then moves on without touching the stored EPG.
        adsModule.loadEpgWithoutCycle(
            channel.id.toInt(),
            channel.streamTimeZone,
            getValvoroHashSumCache(channel),
            object : AdsModuleEpgCallback {
                override fun epgLoaded(channelId: Int, channelTimeZone: Int, hashSum: String?, epg: JSONArray) {
                    // Parses with the timezone the callback reports and with the moscowFlag and
                    // userTimeZone presets.
                    val list = EpgParser.parseEpg(
                        epgCollection = epg,
                        channelId = channel.id,
                        channelTimeZone = channelTimeZone,
                        adFlag = presetsRepository.moscowFlag,
                        userTimeZone = presetsRepository.userTimeZone,
                    )
                    epgDao.update(channel.id, list)
                        .observeOn(Schedulers.io())
                        .subscribe({}, { error -> LogD.d(TAG, "epg save error for ${channel.ruName}:${channel.id} ${error.message}") })
                    LogD.d(TAG, "epg loaded for ${channel.ruName}:${channel.id} | size: ${list.size}")
                    // This hash is sent with the next request for the same channel.
                    valvoroHashSumCache[channel] = hashSum
                    loadEpgFromQueue()
                }

                override fun epgNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData) {
                    LogD.d(TAG, "epg not loaded for ${channel.ruName}:${channel.id}")
                    lastTimeFailSubject.onNext(System.currentTimeMillis())
                    loadEpgFromQueue()
                }

                override fun epgError(channelId: Int, channelTimeZone: Int, error: String) {
                    LogD.d(TAG, "epg error for ${channel.ruName}:${channel.id}")
                    lastTimeFailSubject.onNext(System.currentTimeMillis())
                    loadEpgFromQueue()
                }

                override fun notModified(channelId: Int, channelTimeZone: Int) {
                    LogD.d(TAG, "epg not modified ${channel.ruName}:${channel.id}")
                    loadEpgFromQueue()
                }
            },
        )
    }

    private fun prohibitChannel(channel: ChannelData) {
        downloadProhibited.add(channel)
    }

    fun clearAttempts() {
        // Does not cancel an in-flight request, whose callback will still call loadEpgFromQueue;
        // firstRequestTime and the hash cache are kept.
        epgLoadingQueue.clear()
        downloadProhibited.clear()
        currentEpgLoading = null
    }

    internal fun loadEpgFromQueue() {
        // Cleared before the empty check, so an empty queue leaves the source idle and the next
        // addLoadingToQueue restarts the chain.
        currentEpgLoading = null
        // Locks the synchronized list's own monitor, so the empty check and the removal of the
        // newest entry happen together against other list calls.
        synchronized(epgLoadingQueue) {
            if (epgLoadingQueue.isNotEmpty()) {
                val channel = epgLoadingQueue.removeLastOrNull()
                channel?.let {
                    currentEpgLoading = channel
                    // Prohibited on dequeue, before the result is known, so a failed channel is
                    // also not retried until the window clears.
                    prohibitChannel(channel)
                    if (isValvoroEpgLogic(channel)) {
                        loadValvoroEpg(channel)
                    } else {
                        loadLimeEpg(channel)
                    }
                }
            }
        }
    }

    fun isValvoroEpgLogic(channel: ChannelData): Boolean {
        return false
    }

    /**
     * Kept in the companion object, so every EpgRemoteSource instance shares one queue, one
     * in-flight channel and one prohibited list.
     */
    companion object {
        private const val TAG = "EpgRemoteSource"

        private const val API_REQUESTS = "API_REQUESTS"

        private const val EPG_API_URL = "https://pl.tvservice.example/api/v4/"

        /**
         * блокируем повторные запросы эпг на 60 минут
         * */
        private const val CLEAR_REQUESTS_TIMEOUT = 1000 * 60 * 60

        /**
         * очередь загрузки эпга
         * */
        private val epgLoadingQueue = Collections.synchronizedList(mutableListOf<ChannelData>())

        /**
         * Non-null while a request is in flight; it is set and cleared only in loadEpgFromQueue
         * and clearAttempts.
         */
        private var currentEpgLoading: ChannelData? = null

        private val downloadProhibited = Collections.synchronizedList(mutableListOf<ChannelData>())

        /**
         * Keyed by ChannelData but read by id in getValvoroHashSumCache, so another instance with
         * the same id still finds the entry.
         */
        private val valvoroHashSumCache = Collections.synchronizedMap(mutableMapOf<ChannelData, String?>())

        fun getValvoroHashSumCache(channel: ChannelData): String? {
            return valvoroHashSumCache.entries.find { it.key.id == channel.id }?.value
        }
        /**
         * Start of the prohibition window; null until the first isTimeoutAllowLoading call.
         */
        private var firstRequestTime: Long? = null

        var lastTimeFailSubject: PublishSubject<Long> = PublishSubject.create()

        /**
         * startWith(0) gives each new subscriber 0 before any failure, and LATEST keeps only the
         * newest time when a subscriber lags.
         */
        val lastTimeFailFlowable: Flowable<Long> = lastTimeFailSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .startWith(0)
    }
}
