/*
 * Requests the playlist and popular channels from the API with blocking Retrofit calls on the io
 * scheduler, then writes the results to Room. loadPlaylist sets a shared in-flight flag and starts
 * load, which ends in either save-then-success or fail. Both paths clear the flag, push the
 * outcome to a shared failure stream, report to statistics, and then call the optional callback.
 * Because the flag and the stream live in the companion, every instance sees the same loading
 * state.
 */
package alnera.ru.data.repository.playlist

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking

import okhttp3.FormBody

import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.data.local.CategoriesDao
import alnera.ru.data.local.ChannelsDao
import alnera.ru.data.local.PlaylistDao
import alnera.ru.data.local.PopularChannelsDao
import alnera.ru.data.mappers.mapToEntity
import alnera.ru.data.models.mapToPopularChannelsEntity
import alnera.ru.data.remote.PlaylistService
import alnera.ru.data.repository.BaseRepository
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration

/**
 * Loads the playlist (v4/playlist) and the popular channels and stores them: the playlist row,
 * its channels and its categories replace the stored ones.
 */
class PlaylistRemoteSource(
    private val presetsRepository: PresetsRepository,
    conditionsData: ConditionsData,
    private val xlHdAgent: String,
    private val userAgent: String,
    private val statisticSingleton: StatisticSingleton,
    private val playlistDao: PlaylistDao,
    private val channelsDao: ChannelsDao,
    private val populChannelsDao: PopularChannelsDao,
    private val categoriesDao: CategoriesDao,
    private val configuration: Configuration,
    private val aWrapper: AWrapper,
    private val mainDomain: String,
    private val languageUseCase: LanguageUseCase,
    private val subsPacksProvider: SubsPacksProvider,
) : BaseRepository(presetsRepository, conditionsData) {

    /**
     * Kept as a function and called for each request, so the value sent is the one current at
     * request time.
     */
    private val installTs: () -> Long = conditionsData.installTs

    /**
     * True while no playlist request is in flight in any instance.
     */
    fun isPlaylistCanLoading(): Boolean = !loadingNow

    /**
     * Whether the last load failed (true until a load succeeds).
     */
    fun getLastLoadFailed(): Flowable<Boolean> = lastLoadFailed.distinctUntilChanged()

    /**
     * Runs on the io scheduler; a load already running makes this call a no-op (its callback is
     * not called).
     */
    fun loadPlaylist(requestInterface: RequestInterface<List<ChannelData>>? = null) {
        // The flag is set before the work is scheduled, so a second call made before the first
        // finishes returns here.
        if (loadingNow) return
        loadingNow = true
        Completable.fromAction { load(requestInterface) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }

    private fun load(requestInterface: RequestInterface<List<ChannelData>>?) {
        val tz = getTimezone(TimeEpg.getTimeZone())
        val region = getRegion()
        LogD.d("API_REQUESTS", "Запрос на v4/playlist [ОТПРАВЛЕН: tz - $tz, region - $region]")
        try {
            // The body carries one field when subsPacksProvider returns a pair and no fields
            // otherwise.
            val formBody = FormBody.Builder().apply {
                subsPacksProvider.provide()?.let { (field, packs) -> add(field, packs) }
            }.build()
            val response = aWrapper.create(PlaylistService::class.java).load(
                headers = aWrapper.getHeaders(),
                tz = tz,
                region = region,
                lang = languageUseCase.language.isoName,
                installTs = installTs(),
                formBody = formBody,
            ).execute()
            // A non-2xx answer or an empty body goes to fail with the HTTP message and code.
            val body: PlaylistData? = response.body()
            if (!response.isSuccessful || body == null) {
                fail(ErrorData(response.message(), response.code(), null, javaClass.name), requestInterface)
                return
            }
            // The data is stored before the flag is cleared and the callback runs, so a callback
            // reading Room finds the new playlist.
            save(body)
            presetsRepository.setLastPlaylistWarEmergency(false)
            presetsRepository.saveMediaHillsCounterUrl(body.mediaHillsCounter ?: "")
            statisticSingleton.sendConnectPlaylist(mainDomain, true, null)
            LogD.d("API_REQUESTS", "Запрос на v4/playlist [ПОЛУЧЕН: каналов - ${body.channels.size}]")
            // Cleared before onSuccess, so the callback itself may start another load.
            loadingNow = false
            lastLoadFailed.onNext(false)
            requestInterface?.onSuccess(body.channels)
        } catch (e: Exception) {
            // Any exception from the request, the parsing or the database ends here with no HTTP
            // code.
            fail(ErrorData(e.message, null, e, javaClass.name), requestInterface)
        }
    }

    private fun save(playlistData: PlaylistData) {
        playlistDao.update(playlistData)
        // Every channel takes the playlist's keyServer before it is written.
        playlistData.channels.forEach { it.keyServer = playlistData.keyServer }
        channelsDao.saveChannels(playlistData.channels)
        categoriesDao.replace(playlistData.categories.map { it.mapToEntity() })
    }

    /**
     * Stores a playlist that holds only the given channel and categories, with a validity already
     * past, so the next check loads the real playlist.
     */
    fun saveDefaultPlaylist(playlistData: PlaylistData) {
        save(playlistData)
    }

    private fun fail(errorData: ErrorData, requestInterface: RequestInterface<List<ChannelData>>?) {
        // Reports first, then clears the flag and emits true, so a callback that retries is not
        // blocked by the flag.
        statisticSingleton.sendConnectPlaylist(mainDomain, false, errorData.errorMessage)
        LogD.d("API_REQUESTS", "Запрос на v4/playlist [ОШИБКА: ${errorData.errorMessage}]")
        loadingNow = false
        lastLoadFailed.onNext(true)
        requestInterface?.onFailure(errorData)
    }

    /**
     * The popular channels of a category (v4/popular-channels); their lifetime (seconds) is kept
     * as the time they stay valid.
     */
    fun loadPopularChannels(categoryId: Int) {
        // A failed or empty answer stores nothing and calls no one; an exception is only printed.
        Completable.fromAction {
            val response = aWrapper.create(PlaylistService::class.java)
                .loadPopularChannels(aWrapper.getHeaders(), categoryId).execute()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                runBlocking { populChannelsDao.replace(body.mapToPopularChannelsEntity()) }
                // lifeTime is in seconds: 3600 gives a valid-until time of now plus 3,600,000 ms.
                presetsRepository.setPopularsValidTime(System.currentTimeMillis() + body.lifeTime * 1000)
            }
        }.subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    companion object {
        /**
         * Shared by all instances: ManualDI builds a new source per call.
         */
        @Volatile
        private var loadingNow = false

        /**
         * A BehaviorProcessor replays its latest value, so a new subscriber starts with the
         * current state (false before any load).
         */
        private val lastLoadFailed: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    }
}
