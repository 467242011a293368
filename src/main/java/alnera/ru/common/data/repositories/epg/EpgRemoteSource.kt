/*
 * Queues per-channel EPG download requests and loads them one at a time from the remote service
 * into the local EPG and EPG-cache tables. Callers go through addLoadingToQueue, which checks a
 * one-hour timeout list and the in-flight load before adding an entry. tryToLoadFromQueue then
 * takes the newest entry, records it as currentLoading and in the timeout list, and hands it to
 * loadEpg, which runs the request on an IO coroutine. That coroutine's finally block frees the
 * slot and pulls the next entry. The queue, timeout list, current load and mutex live in the
 * companion, so all instances share them.
 */
package alnera.ru.common.data.repositories.epg

import android.util.Log
import java.util.Collections
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.epg.EpgService
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.data.receivers.NetworkConnectionReceiver
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.common.di.NAMED_IS_MERGE_VALVORO
import alnera.ru.common.data.utils.epg.EpgDuration
import alnera.ru.common.data.utils.epg.EpgQueueData
import alnera.ru.common.data.utils.epg.mapToEpgEntityList
import alnera.ru.common.data.database.daos.epg.EpgCacheDao
import alnera.ru.common.data.database.daos.epg.EpgDao
import alnera.ru.common.data.database.entities.epg.EpgCacheEntity

private const val MAX_CONCURRENT_LOADS = 5
private const val MAX_QUEUE = 30
/**
 * 1000 × 60 × 60 = 3,600,000 ms.
 */
private const val REQUEST_TIMEOUT = 1000L * 60 * 60

private const val MAX_ATTEMPT_TIMEOUT = REQUEST_TIMEOUT // 1 hour

/**
 * When the queue already holds this many entries, the oldest is dropped before a new one is added,
 * so the queue never grows past 30.
 */
private const val MAX_QUEUE_SIZE = MAX_QUEUE

class EpgRemoteSource @Inject constructor(
    private val epgService: EpgService,
    private val apiClientConfig: ApiClientConfig,
    private val epgDao: EpgDao,
    private val epgCacheDao: EpgCacheDao,
    private val reporter: Reporter,
    private val languageUseCase: LanguageUseCase,
    val networkConnectionReceiver: NetworkConnectionReceiver,
    private val timeStrategyRepository: EpgTimeStrategyRepository,
    @Named("api_domain") private val mainDomain: String,
    @Named(NAMED_IS_MERGE_VALVORO) private val isMergeValvoro: Boolean,
) {
    /**
     * Used only as the endpoint label passed to the reporter for success and failure events.
     */
    private val fullMainDomain: String = "https://$mainDomain/api/v4/"

    init {
        // Each region emission retries the queue, so a load can start once the region is known or
        // changes.
        CoroutineScope(Dispatchers.IO).launch {
            EpgRepositoryImpl.regionFlow.collect {
                tryToLoadFromQueue()
            }
        }
    }

    fun tryToLoadFromQueue() {
        // While offline nothing is taken from the queue; entries wait until a later call finds a
        // connection.
        if (!networkConnectionReceiver.isConnectedNow()) {
            return
        }

        synchronized(queueList) {
            // Only one channel loads at a time: checked under the lock that takes the entry, so a
            // region change and a new entry can't both start one. The next one is started from the
            // finally block of the current load.
            if (currentLoading != null) return

            // Takes the last element, so the most recently added channel is loaded first (LIFO),
            // while overflow drops from the front.
            val lastQueueChannel = queueList.removeLastOrNull()
            if (lastQueueChannel != null) {
                Log.d("ExtractQueue", "all list: ")

                currentLoading = lastQueueChannel
                // Recording the entry here is what makes isLoadingAllow refuse the same channel
                // again for up to an hour.
                timeoutList.add(lastQueueChannel)

                loadEpg(
                    lastQueueChannel.queueChannelData,
                    lastQueueChannel.epgDuration,
                    EpgRepositoryImpl.regionFlow.value ?: 0
                )

                Log.d(
                    EpgRemoteSource::class.java.name,
                    "Начата загрузка и запрещена добавка в очередь " + lastQueueChannel.queueChannelData.name
                )
            }
        }
    }

    private fun loadEpg(data: QueueChannelData, duration: EpgDuration, region: Int) {
        // Days back from today: 0 for the daily modes; for Dynamic, minus the archive depth, or
        // minus 7 without an archive. For example, dayArchive = 3 gives -3.
        fun calculateEpgFrom(
            duration: EpgDuration,
            channel: QueueChannelData
        ): Int =
            when (duration) {
                EpgDuration.Daily, EpgDuration.CurrentAndNextDaily -> 0
                else -> if (channel.hasArchive) -channel.dayArchive else -7
            }

        // Days forward. For Dynamic it is the back depth plus 4: an archive of 3 days gives 7, and
        // no archive gives 7 + 4 = 11. CurrentAndNextDaily asks for 2 days and Daily for 1.
        fun calculateEpgLimit(
            duration: EpgDuration,
            channelData: QueueChannelData
        ) = when (duration) {
            EpgDuration.Dynamic -> {
                abs(calculateEpgFrom(duration, channelData)) + 4
            }
            EpgDuration.CurrentAndNextDaily -> {
                2
            }
            EpgDuration.Daily -> {
                1
            }
        }

        fun validateEpg() {
            EpgRepositoryImpl.forceValidate()
        }

        Log.d("EPG_LOADER", "Начата загрузка для канала: ${data.name} tz: ${data.tz} region: $region")
        // The request runs asynchronously, so tryToLoadFromQueue releases its lock right away
        // while the load is still in progress.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val epgFrom = calculateEpgFrom(duration, data)
                val epgLimit = calculateEpgLimit(duration, data)
                Log.d("EPG_LOADER", "Загрузка для канала: ${data.name} from: $epgFrom limit: $epgLimit region: $region")
                val response = epgService.loadEpg(
                    headers = apiClientConfig.getHeadersMap(),
                    channelId = data.id,
                    channelTz = data.tz,
                    offsetBackDays = epgFrom,
                    offsetForwardDays = epgLimit,
                    region = region,
                    lang = languageUseCase.language.isoName,
                    needStub = 0,
                    isMergeValvoro = if (isMergeValvoro) 1 else 0
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Stored rows of the loaded days are replaced, and the cache row records the
                    // tz and region the EPG was loaded for.
                    epgDao.insertWithClearByDate(data.id, body.mapToEpgEntityList(data.id), body.epg.map { it.date })
                    epgCacheDao.insert(EpgCacheEntity(channelId = data.id, tz = data.tz, region = region))
                    // The service call itself also counts as a failure when the response is
                    // unsuccessful or has no body, with the HTTP message reported.
                    reporter.sendConnectEpg(fullMainDomain, true, null)
                } else {
                    reporter.sendConnectEpg(fullMainDomain, false, response.message())
                }
            } catch (e: Exception) {
                // Network or parsing exceptions are swallowed after reporting, so the finally
                // block still runs and the queue keeps moving.
                reporter.sendConnectEpg(fullMainDomain, false, e.message)
            } finally {
                // Frees the slot so the next queued channel can be loaded
                currentLoading = null
                // The repository is told to re-check its EPG after every load, whether it
                // succeeded or failed.
                validateEpg()
                tryToLoadFromQueue()
            }
        }
    }

    /**
     * Removes at most one entry, the oldest, and only when the queue is at or over MAX_QUEUE_SIZE.
     */
    private fun validateQueue() {
        if (queueList.size >= MAX_QUEUE_SIZE) {
            val firstChannel = queueList.removeFirstOrNull()
            Log.d(EpgRemoteSource::class.java.simpleName, "Канал удален из очереди $firstChannel")
        }
    }

    /**
     * Returns true when the same channel and duration are already queued or loading, and false
     * when loading is refused. For a newly queued entry it returns the current connectivity, so
     * offline callers get false even though the entry stays queued.
     */
    internal suspend fun addLoadingToQueue(
        queueChannelData: QueueChannelData,
        epgDuration: EpgDuration
    ): Boolean = mutex.withLock {
        if(isLoadingAllow(queueChannelData, epgDuration)) {
            if (!isQueueContains(queueChannelData, epgDuration)) {
                return@withLock synchronized(queueList) {
                    // Only channels of the same time zone stay in the queue
                    queueList.removeAll { it.queueChannelData.tz != queueChannelData.tz }
                    // Runs after the time-zone purge, so the size check sees only same-zone
                    // entries.
                    validateQueue()

                    queueList.add(
                        EpgQueueData(
                            queueChannelData = queueChannelData,
                            epgDuration = epgDuration
                        )
                    )

                    Log.d("ListCollectionSize", "queueList size is ${queueList.size} (добавлен ${queueChannelData.name}")

                    Log.d("EPG_LOADER", "Добавлен в очередь для канала: ${queueChannelData.name} tz: ${queueChannelData.tz} region: ${EpgRepositoryImpl.regionFlow.value}")
                    Log.d(EpgRemoteSource::class.java.simpleName, "Канал добавлен в очередь ${queueChannelData.name}, duration $epgDuration thread name ${Thread.currentThread().name}")

                    // Starts a load immediately if the slot is free; otherwise the entry waits for
                    // the current load's finally block.
                    tryToLoadFromQueue()
                    return@synchronized networkConnectionReceiver.isConnectedNow()
                }
            } else {
                return@withLock true
            }
        } else {
            if (!isQueueContains(queueChannelData, epgDuration)) {
                Log.d(
                    EpgRemoteSource::class.java.simpleName,
                    "Канал НЕ МОЖЕТ БЫТЬ добавлен в очередь ${queueChannelData.name}, duration $epgDuration"
                )
                return@withLock false
            } else {
                return@withLock true
            }
        }
    }

    /**
     * Returns false only when no queued entry has the same id and duration and the in-flight load
     * differs in channel data or duration. The in-flight check compares whole QueueChannelData
     * objects, not just ids.
     */
    private fun isQueueContains(
        queueChannelData: QueueChannelData,
        epgDuration: EpgDuration
    ): Boolean = synchronized(queueList) {
        val containedQueueChannelData =
            queueList.find { it.queueChannelData.id == queueChannelData.id && it.epgDuration == epgDuration }
        if (containedQueueChannelData == null && (queueChannelData != currentLoading?.queueChannelData || epgDuration != currentLoading?.epgDuration)) {
            false
        } else {
            true
        }
    }

    private fun isLoadingAllow(
        channelData: QueueChannelData,
        epgDuration: EpgDuration
    ): Boolean {
        val isLoadingAllow: Boolean
        val firstChannelFromTimeout: EpgQueueData?

        synchronized(timeoutList) {
            // The one-hour window starts at the first request made while the timeout list is
            // empty.
            if(timeoutList.isEmpty()) firstRequestTime = System.currentTimeMillis()

            // Once the window has passed, every recorded channel becomes loadable again and a new
            // window starts now.
            if(abs(System.currentTimeMillis() - firstRequestTime) > MAX_ATTEMPT_TIMEOUT) {
                timeoutList.clear()
                firstRequestTime = System.currentTimeMillis()
            }

            // Loading is refused only while a Dynamic load of this same channel and time zone is
            // in flight; another channel may be queued behind the current load. While nothing is
            // loading, all three comparisons hold because null differs from any value.
            val isLoadingNotContain =
                currentLoading?.queueChannelData?.id != channelData.id ||
                    currentLoading?.queueChannelData?.tz != channelData.tz ||
                    currentLoading?.epgDuration != EpgDuration.Dynamic

            // A daily-type request is blocked by any timeout entry for the channel, while a
            // Dynamic request is blocked only by a Dynamic one. For example, after a Dynamic load
            // of channel 5, a Daily request for channel 5 is refused for the rest of the hour.
            val isDailyEpgDuration = epgDuration == EpgDuration.Daily || epgDuration == EpgDuration.CurrentAndNextDaily

            if (isLoadingNotContain) {
                firstChannelFromTimeout = timeoutList.find {
                    it.queueChannelData.id == channelData.id && (isDailyEpgDuration || it.epgDuration == epgDuration)
                }

                // Channels without EPG are never allowed.
                isLoadingAllow = firstChannelFromTimeout == null && channelData.hasEpg
            } else {
                isLoadingAllow = false
                firstChannelFromTimeout = null
            }
        }

        if (firstChannelFromTimeout == null) {
            return isLoadingAllow
        } else {
            return false
        }
    }

    internal suspend fun clearAll() = mutex.withLock {
        queueList.clear()
        timeoutList.clear()
    }

    companion object {
        /**
         * Wall-clock start of the current timeout window, in milliseconds.
         */
        private var firstRequestTime = 0L
        private var currentLoading: EpgQueueData? = null
        /**
         * Pending loads, ordered oldest first; wrapped as synchronized, but compound checks still
         * lock on the list itself.
         */
        private val queueList = Collections.synchronizedList(mutableListOf<EpgQueueData>())
        /**
         * Channels taken for loading in the current window; entries leave only when the window
         * expires or through clearAll or removeTimeoutAndQueue.
         */
        private val timeoutList = Collections.synchronizedList(mutableListOf<EpgQueueData>())
        private val mutex = Mutex()

        /**
         * Blocks the calling thread until the mutex is free, then drops queued and timed-out
         * entries whose time zone equals tz; regionId only appears in the log. The Int returned is
         * the result of the final Log.d call.
         */
        internal fun removeTimeoutAndQueue(tz: Long, regionId: Int): Int = runBlocking {
            mutex.withLock {
                synchronized(queueList) {
                    queueList.removeAll { it.queueChannelData.tz.toLong() == tz }
                }
                synchronized(timeoutList) {
                    timeoutList.removeAll { it.queueChannelData.tz.toLong() == tz }
                }
                Log.d("EpgRemoteSource", "Очередь и таймауты очищены для tz: $tz region: $regionId")
            }
        }
    }
}
