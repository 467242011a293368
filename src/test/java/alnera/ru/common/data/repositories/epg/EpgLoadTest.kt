package alnera.ru.common.data.repositories.epg

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import alnera.ru.WithBackendStandIn
import tv.alnera.adsmodule.AdsModule
import alnera.ru.common.TestDoubles
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.epg.EpgService
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.receivers.NetworkConnectionReceiver
import alnera.ru.common.data.repositories.LanguageRepositoryImpl
import alnera.ru.common.data.utils.epg.EpgDuration
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.domain.usecases.epg.CurrentAndNextEpgUseCase
import alnera.ru.common.domain.usecases.epg.EpgByNumberOfDaysUseCase
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.domain.utils.TimeUtil

/**
 * EPG load and cache: a channel's EPG for its archive window is loaded from the backend
 * stand-in into a real Room database; current and next programme then come from the cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgLoadTest : WithBackendStandIn() {

    /**
     * Rebuilt before and closed after each test, so every test starts with empty EPG and cache
     * tables.
     */
    private lateinit var db: AppDatabase

    @Before
    fun start() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    }

    @After
    fun stop() = db.close()

    /**
     * Always answers the Server strategy, and its flow emits that once and completes, so no
     * strategy change reaches the code under test.
     */
    private object ServerTime : EpgTimeStrategyRepository {
        override fun getTimeStrategy() = TimeUtil.TimeStrategy.Server
        override fun getTimeStrategyFlow(): Flow<TimeUtil.TimeStrategy> = flowOf(getTimeStrategy())
        override fun applyTimeStrategyChange() = Unit
    }

    /**
     * loadConfig does nothing and every flow completes without a value, so code waiting on a time
     * difference or an interval gets none.
     */
    private object NoConfig : ConfigRepository {
        override suspend fun loadConfig(regionIsoChanged: suspend (Int) -> Unit, hashSumChanged: suspend (Int) -> Unit) = Unit
        override val timeDiff: Flow<Long> = emptyFlow()
        override val valvoroRequestIntervalMinutes: Flow<Long> = emptyFlow()
        override val privateDocuments = emptyFlow<DataState<alnera.ru.common.domain.models.config.DocumentData>>()
        override val shareText = emptyFlow<DataState<String>>()
    }

    private fun remote(): EpgRemoteSource {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf("X-Token" to "t"))
        val apiClient = ApiClient(config, "api.service.example", TestDoubles.NoPresets)
        val language = LanguageUseCase(LanguageRepositoryImpl(
            context.getSharedPreferences("language", Context.MODE_PRIVATE), arrayListOf(LanguageData("Русский", "ru")), arrayListOf()
        ))
        // Gets the database's own EPG and cache DAOs, so whatever the remote source loads is
        // written where EpgLocalSource reads it.
        return EpgRemoteSource(
            apiClient.retrofit.create(EpgService::class.java), config, db.epgDao(), db.epgCacheDao(), TestDoubles.NoReporter,
            language, NetworkConnectionReceiver(context), ServerTime, "api.service.example", false
        )
    }

    private fun repository(): EpgRepositoryImpl {
        val remote = remote()
        // Strategy ALL over the same two DAOs; this local source serves the cached guide that the
        // remote one has written.
        val local = EpgLocalSource(db.epgDao(), db.epgCacheDao(), EpgLocalSource.Strategy.ALL, ServerTime)
        val valvoro = EpgValvoroSource(AdsModule.getInstance(mutableMapOf(), "api.service.example"))
        return EpgRepositoryImpl(local, remote, ServerTime, NoConfig, valvoro, false, false)
    }

    @Test
    fun epgForArchiveWindowIsLoadedAndCurrentAndNextComeFromCache() = runBlocking {
        val repository = repository()
        // Channel 101 of the stand-in: Moscow time, three days of archive.
        val channel = QueueChannelData(id = 101, tz = 3, name = "Первый тестовый", dayArchive = 3, hasEpg = true, hasArchive = true)

        // Waits at most 20 s for the first Data state, skipping Loading; a timeout fails the test.
        val days = withTimeout(20_000) {
            EpgByNumberOfDaysUseCase(repository)(channel).first { it is DataState.Data } as DataState.Data
        }.item
        // Three archive days, today and three days ahead, today marked as current.
        assertEquals(7, days.size)
        assertEquals(1, days.count { it.day.current })
        // single() also asserts that exactly one guide request was made. With dayArchive 3 the
        // request starts at -3 and asks for 7 days: three back, today and three ahead.
        val request = backend.recorded("epg").single()
        assertEquals("101", request.query["id"])
        assertEquals("-3", request.query["epg_from"])
        assertEquals("7", request.query["epg_limit"])

        val pair = withTimeout(20_000) {
            CurrentAndNextEpgUseCase(repository).get(channel).first { it is DataState.Data } as DataState.Data
        }.item
        // Read after the fetch, so the current programme must span this moment, with its start
        // inclusive and its stop exclusive.
        val now = System.currentTimeMillis()
        val current = pair.currentEpg!!
        assertTrue(current.isCurrent && current.timeStart <= now && now < current.timeStop)
        // The next programme must begin exactly where the current one stops, with no gap.
        assertEquals(current.timeStop, pair.nextEpg!!.timeStart)
        // Served from the cache: no second request.
        assertEquals(1, backend.recorded("epg").size)
    }

    @Test
    fun aChannelOfTheSameZoneAskedWhileAnotherLoadsIsQueuedAndLoaded() = runBlocking {
        // The remote source is used without a repository here, so the queue, not the use cases,
        // decides the load order.
        val remote = remote()
        val news = QueueChannelData(id = 102, tz = 3, name = "Новости 24", dayArchive = 1, hasEpg = true, hasArchive = true)
        val cartoons = QueueChannelData(id = 103, tz = 3, name = "Мультландия", dayArchive = 0, hasEpg = true, hasArchive = false)

        // Both channels are in zone 3, and each call must return true.
        assertTrue(remote.addLoadingToQueue(news, EpgDuration.Dynamic))
        // Asked while the first channel's guide is loading: queued, and loaded after it.
        assertTrue(remote.addLoadingToQueue(cartoons, EpgDuration.Dynamic))
        // Waits until the cache holds a row for 103; the recorded ids must then be exactly 102 and
        // then 103, one request each.
        withTimeout(20_000) { db.epgCacheDao().getCacheFlow(103).first { it != null } }
        assertEquals(listOf("102", "103"), backend.recorded("epg").map { it.query["id"] })
    }
}
