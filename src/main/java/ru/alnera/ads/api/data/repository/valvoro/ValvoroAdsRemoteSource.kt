/*
 * Fetches ad data for a channel and timezone pair over Retrofit, keeps the parsed response in an
 * in-memory map and serves preroll, midroll, SCTE-35 actions, TVIS and social-demography lists
 * from it. loadAds starts a job on the IO dispatcher that holds the mutex while it replaces the
 * cached entry. The public getters first wait on the loadingNow flag, then read the cache under
 * the same mutex. Where the current EPG program has its own non-empty list, that list is chosen
 * over the response-wide one. After each load attempt the merged tracking map is passed to
 * TechAnalytics.
 */
package ru.alnera.ads.api.data.repository.valvoro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.alnera.ads.api.data.AdsService
import ru.alnera.ads.api.data.NetworkProvider
import ru.alnera.ads.api.data.models.ValvoroCacheKey
import ru.alnera.ads.api.data.models.parsers.valvoro.TvisParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroAdsParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroAdsTrackingParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroDataForSocDemParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroEpgParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroResponseParser
import ru.alnera.ads.api.data.models.utils.Utils
import ru.alnera.ads.utils.AdsLogger
import tv.alnera.vitrinaevents.TechAnalytics

private const val CACHE_MAP_MAX_SIZE = 1
/**
 * Passed to withTimeoutOrNull, so the value is in milliseconds.
 */
private const val VALVORO_LOADING_TIMEOUT = 10000L
private const val TAG_LOG_VITR_REMOTE = "ads_valvoro_remote"

internal class ValvoroAdsRemoteSource(
    private val headerMap: Map<String, String>,
    private val mainDomain: String,
    private val timeDiffFlow: Flow<Long>,
) {
    /**
     * Keyed by channel and timezone; loadAds removes the entry when a load starts and puts one
     * back only for a successful response with a body.
     */
    private var cacheMap = object : LinkedHashMap<ValvoroCacheKey, ValvoroResponseParser>() {}
    private val mutex = Mutex()
    /**
     * True only while a load job's try block runs; waitLoading suspends until it turns false.
     */
    private val loadingNow = MutableStateFlow(false)
    /**
     * Kept so that a forced loadAds can cancel the job that is running.
     */
    private var currentLoadJob: Job? = null

    suspend fun getDataForSocDem(channelId: Int, channelTz: Int): List<ValvoroDataForSocDemParser> {
        waitLoading()

        // Null when no load for this pair has succeeded yet, or when the latest load failed after
        // removing the old entry.
        val cacheResponse = getCacheResponseOrNull(channelId, channelTz) ?: return emptyList()
        return cacheResponse.socialDemography
    }

    suspend fun getValvoroPrerollAds(channelId: Int, channelTz: Int): List<ValvoroAdsParser> {
        waitLoading()

        val cacheResponse = getCacheResponseOrNull(channelId, channelTz) ?: return emptyList()
        val currentProgram = getCurrentEpg(cacheResponse)
        val currentProgramPreroll = currentProgram?.ads

        // For example, if the current program has two preroll ads, those two are returned even
        // when the response-wide list is longer.
        return if (currentProgramPreroll.isNullOrEmpty()) {
            cacheResponse.ads
        } else {
            currentProgramPreroll
        }
    }

    suspend fun getValvoroMidrollAds(channelId: Int, channelTz: Int): List<ValvoroAdsParser> {
        waitLoading()

        val cacheResponse = getCacheResponseOrNull(channelId, channelTz) ?: return emptyList()
        val currentProgram = getCurrentEpg(cacheResponse)
        val currentProgramMidroll = currentProgram?.adsMidroll

        return if (currentProgramMidroll.isNullOrEmpty()) {
            cacheResponse.adsMidroll
        } else {
            currentProgramMidroll
        }
    }

    suspend fun getValvoroMidrollScte35Actions(channelId: Int, channelTz: Int): List<Int> {
        waitLoading()

        val cacheResponse = getCacheResponseOrNull(channelId, channelTz) ?: return emptyList()

        // Unlike the other getters, this list comes only from the response-wide pattern, with no
        // per-program override.
        return cacheResponse.adsMidrollsPattern.scte35Actions
    }

    suspend fun getTvis(channelId: Int, channelTz: Int): List<TvisParser> {
        waitLoading()

        val cacheResponse = getCacheResponseOrNull(channelId, channelTz) ?: return emptyList()
        val currentProgram = getCurrentEpg(cacheResponse)
        val currentProgramTvis = currentProgram?.tvis

        return if (currentProgramTvis.isNullOrEmpty()) {
            cacheResponse.tvis
        } else {
            currentProgramTvis
        }
    }

    private suspend fun getTrackingMap(channelId: Int, channelTz: Int): HashMap<String, List<String>> {
        val remote = getCacheResponseOrNull(channelId, channelTz) ?: return hashMapOf()
        val fromProgram = getCurrentEpg(remote)?.tracking

        // With no program-level tracking, the response-wide events are used unchanged.
        if (fromProgram.isNullOrEmpty()) {
            return trackingListToTrackingMap(remote.tracking)
        }

        // Program events replace remote events of the same name: remote start→a and view→b with
        // program start→c give start→[c] and view→[b].
        val onlyRemoteEvents = remote.tracking.filter { remoteEvent ->
            fromProgram.map { program ->
                program.eventName
            }.contains(remoteEvent.eventName).not()
        }

        return trackingListToTrackingMap(onlyRemoteEvents.toMutableList().apply {
            addAll(fromProgram)
        })
    }

    fun loadAds(channelId: Int, channelTz: Int, force: Boolean) {
        if (force) {
            // The cancelled job still runs its finally block, which releases the mutex it holds.
            currentLoadJob?.cancel()
            currentLoadJob = null
        }

        // Only one load runs at a time. Unless forced, if the mutex is already held, this call
        // returns at once and no request is made for this channel.
        val isLocked = mutex.tryLock()
        if (force.not() && isLocked.not()) return

        // The launched job owns the mutex and releases it in finally. A forced load that found the
        // mutex held waits until the cancelled job releases it. Readers that go
        // through getCacheResponseOrNull suspend until the load ends, whether it succeeds, fails
        // or is cancelled.
        currentLoadJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.ATOMIC) {
            // Reached only on a forced load that found the mutex held; it waits until the
            // cancelled job unlocks. CoroutineStart.ATOMIC makes the body start even if the job is
            // cancelled before dispatch, so a mutex taken by tryLock still reaches finally and is
            // released.
            if (isLocked.not()) mutex.lock()
            try {
                loadingNow.value = true

                // The previous response's epgHash is read before the entry is removed and sent
                // with the request; it is null on the first load for this pair.
                val currentHash = cacheMap.entries.firstOrNull { it.key == mapToValvoroCacheKey(channelId, channelTz) }?.value?.epgHash
                // Removing the entry first means that a failed, empty or cancelled load leaves no
                // cache entry, so getters return empty lists.
                cacheMap.remove(mapToValvoroCacheKey(channelId, channelTz))
                val service = NetworkProvider.getRetrofit(mainDomain).create(AdsService::class.java)
                val response = service.loadGetAds(
                    headerMap,
                    channelId,
                    channelTz,
                    currentHash
                )
                if (response.isSuccessful) {
                    AdsLogger.d(TAG_LOG_VITR_REMOTE, "get-ads получен channelId = $channelId, channelTz = $channelTz")
                    response.body()?.let {
                        cacheMap[mapToValvoroCacheKey(channelId, channelTz)] = it
                    } ?: AdsLogger.e(TAG_LOG_VITR_REMOTE, "Ошибка get-ads: body пуст")
                } else {
                    AdsLogger.e(TAG_LOG_VITR_REMOTE, "Ошибка get-ads: cетевая ошибка ${response.message()}")
                }
            } catch (e: Exception) {
                AdsLogger.e(TAG_LOG_VITR_REMOTE, "Ошибка get-ads: ${e.message}")
            } finally {
                loadingNow.value = false
                // Unlocked before getTrackingMap because that call locks the same mutex through
                // getCacheResponseOrNull, and Mutex is not reentrant.
                mutex.unlock()

                // Runs after success, failure and error alike; with no cache entry an empty map is
                // sent.
                TechAnalytics.setTrackingEvents(getTrackingMap(channelId, channelTz))
            }
        }
    }

    private fun trackingListToTrackingMap(trackingList: List<ValvoroAdsTrackingParser>): HashMap<String, List<String>> {
        // Groups URLs by event name in list order and keeps duplicates:
        // (start,u1),(start,u2),(view,u3) gives start→[u1,u2], view→[u3].
        if (trackingList.isEmpty()) return hashMapOf()

        val map = hashMapOf<String, MutableList<String>>()
        trackingList.forEach {
            if(map[it.eventName] == null) {
                map[it.eventName] = mutableListOf()
            }
            map[it.eventName]?.add(it.eventUrl)
        }

        // The cast holds because every value put in the map is a MutableList, which is a List.
        @Suppress("UNCHECKED_CAST")
        return map as HashMap<String, List<String>>
    }

    // Waits at most 10 seconds; returns false on timeout
    private suspend fun waitLoading(): Boolean {
        return withTimeoutOrNull(VALVORO_LOADING_TIMEOUT) {
            // If no load is running, first() returns at once with the current false value.
            loadingNow.filter { it == false }.first()

            true
        } ?: false
    }

    private suspend fun getCurrentEpg(cacheResponse: ValvoroResponseParser): ValvoroEpgParser? {

        // Picks the first program in epg order that Utils.itIsCurrentTimeProgram accepts. The time
        // difference is the flow's first value times 1000, for example 3 gives 3000, or 0 if the
        // flow ends without emitting.
        val currentEpg = cacheResponse.epg.firstOrNull { program ->
            Utils.itIsCurrentTimeProgram(
                start = program.timeStart,
                stop = program.timeStop,
                timeDiff = (timeDiffFlow.firstOrNull() ?: 0L) * 1000L
            )
        }

        AdsLogger.d(TAG_LOG_VITR_REMOTE, "current epgId: ${currentEpg?.id}")

        return currentEpg
    }

    private suspend fun getCacheResponseOrNull(channelId: Int, channelTz: Int): ValvoroResponseParser? {
        return mutex.withLock {
            // Entries are matched by key equality on ValvoroCacheKey built from channelId and
            // channelTz, so each channel and timezone pair has its own cache slot.
            cacheMap.entries.firstOrNull {
                it.key == mapToValvoroCacheKey(channelId, channelTz)
            }?.value
        }
    }

    private fun mapToValvoroCacheKey(channelId: Int, channelTz: Int): ValvoroCacheKey {
        return ValvoroCacheKey(channelId, channelTz)
    }

}
