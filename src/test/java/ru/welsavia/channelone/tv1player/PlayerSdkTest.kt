/*
 * Runs the channel-player SDK's network parts against a recording backend started on a free port.
 * The remote config of channel 101 is fetched and applied to a PlayerConfiguration. That
 * configuration becomes a live-stream request, and a resolver turns the answer into one playable
 * HLS source. Other tests fetch the ad-injection schedule, including one for a channel the backend
 * does not know, and send a tracking URL whose template tags must be filled. The backend is set as
 * backend.url while the test object is built, and both are undone after each test.
 */
package ru.welsavia.channelone.tv1player

import android.app.Application
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.api.LiveStreamInfoProvider
import ru.welsavia.channelone.tv1player.api.PlayerConfigApi
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.player.LiveStreamApiDataSourceMapper
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.EventsInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import standin.backend.BackendStandIn

/** The channel-player SDK against the backend stand-in (/player/{channel}/...). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerSdkTest {

    /**
     * Port 0 gives a free port. setAsBackend runs before retrofit below is built, because property
     * initializers run in order.
     */
    private val backend = BackendStandIn.start(0).setAsBackend()
    private val retrofit = RetrofitOkHttpClient.getClient(null, 5_000, 5_000)

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    /**
     * Idles the main looper between 20 ms waits, so callbacks posted to the main thread can run
     * and count the latch down. It gives up after 10 s and leaves the outcome to the assertions
     * that follow.
     */
    private fun await(latch: CountDownLatch) {
        val end = System.currentTimeMillis() + 10_000
        while (latch.count > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            latch.await(20, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun remoteConfigResolvesToTheChannelsHlsStreamAndItsRolls() {
        // execute() runs the call on the test thread. body()!! fails the test at once on an empty
        // body.
        val rpc = RetrofitSimpleClient.getClient().create(PlayerConfigApi::class.java)
            .getRemoteConfig(backend.baseUrl() + "player/101/config").execute().body()!!
        val remoteConfig = rpc.result!!.config!!
        assertTrue(remoteConfig.isActual)
        val configuration = PlayerConfiguration.createConfiguration()
        // The configuration must be filled from the remote config before the mapper reads it
        // below.
        configuration.populateWithRemoteConfig(remoteConfig)

        val done = CountDownLatch(1)
        var info: LiveStreamInfo? = null
        LiveStreamInfoProvider(retrofit, LiveStreamApiDataSourceMapper.mapFromPlayerConfig(configuration), null)
            .requestLiveStreamInfo(object : LiveStreamInfoProvider.LiveStreamPlaylistListener {
                override fun onComplete(liveStreamInfo: LiveStreamInfo?) { info = liveStreamInfo; done.countDown() }
                // An error also counts the latch down but leaves info null, so info!! below fails
                // at once instead of waiting.
                override fun onError(errorType: ErrorCodeType) = done.countDown()
                override fun onAdsConfigFetchError(url: String?) {}
                override fun onSecondaryApiParseResponseError(apiUrl: String, e: Throwable?) {}
                override fun onSecondaryApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) {}
            })
        await(done)

        val streamInfo = info!!
        assertEquals(listOf(backend.baseUrl() + "vast/midroll-101.xml"), streamInfo.midRollUrl)
        // The resolver takes the stream info, the source order and the per-URL try limit from the
        // configuration. After a single read its queue is already empty, so no other source is
        // left to fall back to.
        val resolver = LiveStreamInfoResolver(streamInfo, configuration.getSrcOrder(), configuration.oneUrlMaxTries)
        val source = resolver.getActualStreamData()
        assertEquals(VideoType.HLS, source.videoType)
        assertTrue(source.videoUrl, source.videoUrl.startsWith(backend.baseUrl() + "stream/101/master.m3u8"))
        assertTrue(resolver.isUrlsQueueEmpty())
        assertFalse(resolver.isNeedDrmInfo())
    }

    @Test
    fun adInjectionScheduleComesOrderedAndAFailingUrlGivesAnEmptyOne() {
        val slots = AdvertInjectionsRepository.createInstance(
            retrofit, backend.baseUrl() + "player/101/ad-injections", SecondaryApiErrorListener.Empty
        ).schedule()
        assertTrue(slots.isNotEmpty())
        // Each slot must start strictly later than the one before, so two equal start times also
        // fail.
        assertTrue(slots.zipWithNext().all { (a, b) -> a.startTimestampSec < b.startTimestampSec })
        assertEquals(30.0, slots.first().durationSec, 0.0)

        val errors = mutableListOf<Int>()
        // The backend answers 404 for channel 999. The schedule then comes back empty, and the
        // listener gets that code exactly once.
        val missing = AdvertInjectionsRepository.createInstance(
            retrofit, backend.baseUrl() + "player/999/ad-injections",
            object : SecondaryApiErrorListener {
                override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) { errors += httpErrorCode }
                override fun onParseResponseError(apiUrl: String, e: Throwable?) {}
            }
        ).schedule()
        assertTrue(missing.isEmpty())
        assertEquals(listOf(404), errors)
    }

    @Test
    fun trackingUrlTemplatesAreFilledBeforeTheyAreSent() {
        // Three known tags and one unknown one. The unknown tag must be replaced by an empty value
        // rather than left in the URL.
        val template = backend.baseUrl() + "track/valvoro/init_end?event={{EVENT_NAME}}&os={{USER_OS_NAME}}" +
            "&ts={{EVENT_TS}}&unknown={{NOT_A_TAG}}"
        val events = EventsInfo.createEmptyEventsInfo().copy(initCompleteTrackingUrls = mutableListOf(template))
        // playerInitComplete sends the init-complete URLs. The send happens off the test thread,
        // so the backend is polled below.
        ValvoroStatisticTracker(TrackingInfo(events, 30, 30)).playerInitComplete()

        val end = System.currentTimeMillis() + 5_000
        while (backend.recorded("track/valvoro").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val query = backend.recorded("track/valvoro").single().query
        assertEquals("init_end", query["event"])
        assertEquals("Android", query["os"])
        assertEquals("", query["unknown"])
        // toLong() throws if the tag was left unfilled or filled with something that is not a
        // number.
        assertTrue(query["ts"]!!.toLong() > 1_600_000_000L)
    }
}
