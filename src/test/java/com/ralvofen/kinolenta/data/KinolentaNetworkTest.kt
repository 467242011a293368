package com.ralvofen.kinolenta.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.rum.RUMMetrica
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.client.interceptors.RUMInterceptor
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.di.NetworkModule
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.RUMEventListener
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/**
 * The VOD network stack as NetworkModule builds it, against the backend stand-in: a repository
 * call gets a guest token first, and the RUM analytics (API and player events) reach the RUM sink.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KinolentaNetworkTest {
    private lateinit var backend: BackendStandIn
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * RUM is switched on here, and start() hands the same config to RUMMetrica.init before any
     * test body runs.
     */
    private val appConfig = VodTestGraph.appConfig(rumEnabled = true)
    /**
     * device-1 is the value the first test expects back in the X-Device-ID header.
     */
    private val apiClientConfig = ApiClientConfig({ "ru" }, "device-1", "lenta")
    /**
     * Built on first use, after start() has set up the backend; the user lambda throws if it is
     * ever called.
     */
    private val eventBuilder by lazy {
        // No user is loaded here, so events carry "unknown" as user and country.
        NetworkModule.provideRUMEventBuilder(context, UserLocalSource(), { error("no user") }, appConfig)
    }

    @Before
    fun start() {
        backend = BackendStandIn.start(0).setAsBackend()
        RUMMetrica.init(appConfig)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls every 20 ms for up to 10 s until at least count events with that event_name are
     * recorded, then returns all of them, so a caller using single() also fails on extras.
     */
    private fun rumEvents(name: String, count: Int = 1): List<BackendStandIn.Exchange> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            val events = backend.recorded("/internal/api/v1/event").filter { it.body.contains("\"event_name\":\"$name\"") }
            if (events.size >= count) return events
            if (System.currentTimeMillis() > end) throw AssertionError("no RUM event $name")
            Thread.sleep(20)
        }
    }

    @Test
    fun repositoryCallGetsAGuestTokenAndIsReportedToRum() = runBlocking {
        val moshi = NetworkModule.provideMoshi()
        val url = NetworkModule.provideApiUrl(appConfig)
        // Built on its own OkHttp client and Retrofit instance, apart from the client that carries
        // repository calls.
        val authRepository = NetworkModule.provideAuthRepository(
            NetworkModule.provideAuthRemoteSource(
                NetworkModule.provideAuthService(
                    NetworkModule.provideAuthRetrofit(NetworkModule.provideAuthOkHttpClient(appConfig), moshi, url),
                ),
                apiClientConfig,
            ),
            NetworkModule.provideAuthLocalSource(context),
        )
        // The token provider over the auth repository and the RUM interceptor go into the client
        // that makes the coin package call.
        val okHttp = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthTokenProvider(authRepository), appConfig, RUMInterceptor(eventBuilder), context,
        )
        val coinPackages = NetworkModule.provideCoinPackagesRepository(
            apiClientConfig,
            NetworkModule.provideCoinPackagesService(NetworkModule.provideRetrofit(okHttp, moshi, url)),
        )

        val packages = coinPackages.getCoinPackagesOnce()

        assertTrue(packages.toString(), packages.getOrThrow().isNotEmpty())
        val token = authRepository.getCachedToken()
        assertTrue(!token.isNullOrEmpty())
        // Because of single(), the coin package call went out once, carrying the cached token, and
        // was not repeated.
        val call = backend.recorded("api/v1/coin-packages").single()
        // Header names are matched ignoring case, since HTTP header names are case-insensitive.
        assertEquals("Bearer $token", call.headers.entries.first { it.key.equals("Authorization", true) }.value)
        assertEquals("device-1", call.headers.entries.first { it.key.equals("X-Device-ID", true) }.value)
        // The API response event names the endpoint as method plus path and carries status 200.
        val response = rumEvents("api_response").single().body
        assertTrue(response, response.contains("\"endpoint\":\"GET /api/v1/coin-packages\""))
        assertTrue(response, response.contains("\"http_status\":200"))
    }

    @Test
    fun playerTrackerEventsAreBuiltAndSentThroughKinolentaAnalytics() {
        val tracker = NetworkModule.providePlayerTrackerFactory(eventBuilder)
            .create(RUMEventListener { KinolentaAnalytics.reportEvent(it) })
        val now = System.currentTimeMillis()
        // Starts an episode session for content 12 and episode 34; the tap event must carry both
        // ids.
        tracker.startSession(PlayerVariant.Episode, "12", "34", "https://edge-host.example/v/34.m3u8", currentTime = now)
        tracker.onPlayTap(now)
        tracker.onActivePlaybackStart(now)
        tracker.onActivePlaybackStart(now + 1000)

        val tap = rumEvents("play_tap").single().body
        assertTrue(tap, tap.contains("\"content_id\":\"12\"") && tap.contains("\"episode_id\":\"34\""))
        assertTrue(tap, tap.contains("\"device_type\":\"mobile\"") && tap.contains("\"user_id\":\"unknown\""))
        // The autostart is sent once per session however often playback starts.
        Thread.sleep(300)
        // rumEvents returns as soon as one autostart arrives, so the sleep above gives a second
        // one, from the start at now + 1000, time to show up and fail the count.
        assertEquals(1, rumEvents("play_autostart").size)
    }

    @Test
    fun aCategorysSecondPageIsRequestedAfterTheFirstIsCached() = runBlocking {
        val titles = VodTestGraph(context).titlesRepository
        // The first request sends no page parameter and the second sends page 2, as the recorded
        // query values show.
        val first = titles.getCollectionForCategoryId(1, null).first { it is DataState.Data } as DataState.Data
        val second = titles.getCollectionForCategoryId(1, 2).first { it is DataState.Data } as DataState.Data

        assertEquals(listOf(11, 12), first.item.items.map { it.id })
        // The stand-in lists the category's two collections on page 1; its page 2 is empty.
        assertEquals(listOf(null, "2"), backend.recorded("categories/1/collections").map { it.query["page"] })
        assertTrue(second.item.items.toString(), second.item.items.isEmpty())
    }

    /** The categories cannot be fetched (backend down): their collectors get Error, not Loading for good. */
    @Test
    fun categoriesThatFailToLoadEndInAnError() = runBlocking {
        val titles = VodTestGraph(context).titlesRepository
        // The backend is stopped after the repository is built and before the categories are
        // requested, so every request fails.
        backend.stop()
        // withTimeoutOrNull turns a wait longer than 10 s into null, which then fails the
        // comparison with Error.
        val state = withTimeoutOrNull(10_000) { titles.getCategories().first { it != DataState.Loading } }
        assertEquals(DataState.Error, state)
    }
}
