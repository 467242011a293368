/*
 * These tests run a loopback HTTP server on a free port, and each handler records the request URI
 * before it answers. Some tests feed VAST or MRAID markup by URL through
 * ValvoroAdViewerPreProcessorImpl and check the parsed result or the provider type. Others build
 * an AdController over a recording TestPlayer, push player events through its listeners and poll
 * the main looper until the expected setCanPlay calls arrive. The last test checks that the loadAd
 * suspend extension delivers a load failure that the loader reports synchronously, before
 * loadInstreamAd returns.
 */
package ru.valvoro.ctc_android_adsdk

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.video.ValvoroAdViewerPreProcessorImpl
import java.net.InetSocketAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.MraidContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.VASTContentProvider
import ru.valvoro.extensions.loadAd
import ru.valvoro.interfaces.AdControllerDelegate
import ru.valvoro.interfaces.Player
import ru.valvoro.interfaces.PlayerListener
import ru.valvoro.models.AdMediaFileType
import ru.valvoro.models.Creative
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VAST

/** The Valvoro ad SDK: VAST by URL through the AdViewer pre-processor, and the roll schedule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValvoroAdSdkTest {

    /**
     * Port 0 lets the system pick a free port, and the server starts when the object is built, so
     * contexts that serve adds later take effect right away.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Server handler threads append to this list, so every read and write is guarded by
     * synchronizing on the list itself.
     */
    private val requests = mutableListOf<String>()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val settings = FrameLayout(context).let { root -> ComplexSettings(inlineView = { root }, activityContext = { context }) }

    /**
     * Each handler stores the full request URI, path plus query, so later assertions can check
     * both the number of fetches and the query parameters.
     */
    private fun serve(path: String, body: String) = server.createContext(path) { ex ->
        synchronized(requests) { requests += ex.requestURI.toString() }
        // The body is encoded first so the length passed to sendResponseHeaders is a byte count,
        // not a character count.
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Builds one InLine linear ad whose impression, tracking and media URLs all point at this
     * server, with a 15-second duration and a 00:05 skipTime extension.
     */
    private fun ad(id: String, sequence: Int) = """
        <Ad id="$id" sequence="$sequence"><InLine><AdSystem>test</AdSystem>
          <Impression><![CDATA[$base/track/$id/impression]]></Impression>
          <Creatives><Creative><Linear><Duration>00:00:15</Duration>
            <TrackingEvents><Tracking event="start"><![CDATA[$base/track/$id/start]]></Tracking>
              <Tracking event="complete"><![CDATA[$base/track/$id/complete]]></Tracking></TrackingEvents>
            <VideoClicks><ClickThrough><![CDATA[https://advertiser.example/$id]]></ClickThrough></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" width="640" height="360" bitrate="800"><![CDATA[$base/media/$id.mp4]]></MediaFile></MediaFiles>
          </Linear></Creative></Creatives>
          <Extensions><Extension type="skipTime"><![CDATA[00:05]]></Extension><Extension type="AdTitle"><![CDATA[Ad $id]]></Extension></Extensions>
        </InLine></Ad>"""

    @Test
    fun vastByUrlIsParsedIntoAnOrderedPodOfLinearAds() {
        // Ad b, with sequence 2, comes before ad a, with sequence 1, so document order and
        // sequence order differ.
        serve("/vast.xml", """<?xml version="1.0" encoding="UTF-8"?><VAST version="3.0">${ad("b", 2)}${ad("a", 1)}</VAST>""")

        val vast = runBlocking {
            val provider = ValvoroAdViewerPreProcessorImpl(context, settings).preprocess("$base/vast.xml")
            (provider as VASTContentProvider).getData().await() as VAST
        }

        // The ads list keeps document order, while the pods are ordered by sequence: a (1), then b
        // (2).
        assertEquals(listOf("b", "a"), vast.ads.map { it.ID })
        assertEquals(listOf("a", "b"), vast.pods.map { it.second.ID })
        val linear = vast.ads[0].creatives.single() as Creative.Linear
        assertEquals(15.0, linear.duration, 0.0)
        assertEquals(AdMediaFileType.VIDEO, linear.mediaFiles.single().fileType)
        assertEquals("$base/media/b.mp4", linear.mediaFiles.single().url)
        assertEquals(listOf(TrackingEvent.EventType.start, TrackingEvent.EventType.complete), linear.trackingEvents.map { it.type })
        // The skipTime text 00:05 is read as 5.0 seconds.
        assertEquals(5.0, (vast.ads[0].extensions.first { it is Extension.SkipTime } as Extension.SkipTime).value, 0.0)
        assertEquals(listOf("$base/track/b/impression"), vast.ads[0].impression)
        // Parsing fetches only the VAST document, not the impression, tracking or media URLs
        // inside it.
        assertEquals(listOf("/vast.xml"), requests)
    }

    @Test
    fun mraidMarkupThatIsNotXmlGetsTheMraidProvider() {
        // The body is not XML, so the pre-processor is expected to return the MRAID provider.
        serve("/mraid.html", """<script src="mraid.js"></script><div>Ad</div>""")

        val provider = runBlocking { ValvoroAdViewerPreProcessorImpl(context, settings).preprocess("$base/mraid.html") }

        assertTrue(provider is MraidContentProvider)
    }

    /**
     * Records every setCanPlay value in call order and keeps the points passed to
     * onAdControllerReady, so tests can assert the exact sequence of block and release calls.
     */
    private class TestPlayer : Player {
        override val listeners = MulticastDelegate<PlayerListener>()
        val canPlay = mutableListOf<Boolean>()
        var points: List<Double> = emptyList()
        override fun shouldStartAd() = true
        override fun setCanPlay(canPlay: Boolean) { synchronized(this.canPlay) { this.canPlay += canPlay } }
        override fun adFinished(finished: Boolean) {}
        override fun onAdControllerReady(controller: AdController, points: List<Double>) { this.points = points }
    }

    @Test
    fun midRollPointsPlayTheirRollOnceWhenPlaybackReachesThem() {
        serve("/empty.xml", """<?xml version="1.0" encoding="UTF-8"?><VAST version="3.0"/>""")
        val player = TestPlayer()
        val controller = AdController.defaultAdController(player, settings)
        controller.initialize("""{"data": {"config": {"ad": {"mid_roll": {"params": {"limiter": 1},
            "items": [{"item": "$base/empty.xml", "type": "com"}]}}},
            "playlist": {"items": [{"midrolls": {"points": [{"point": 30.0}, {"point": 90.0}]}}]}}}""")
        assertEquals(listOf(30.0, 90.0), player.points)

        // At 10.0 no point has been reached yet; 30.4 crosses 30.0, and 30.9 is still past it. The
        // roll must start only once, which the single request counted below confirms.
        player.listeners { it.playerPlayed(10.0) }
        player.listeners { it.playerPlayed(30.4) }
        player.listeners { it.playerPlayed(30.9) }
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper on each pass lets work posted there run; the loop stops after two
        // setCanPlay calls or after 10 seconds.
        while (synchronized(player.canPlay) { player.canPlay.size < 2 } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Waiting once more after the expected calls gives a duplicate roll time to appear before
        // the assertions run.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        // Playback is blocked when the roll starts and released once the empty VAST ends it.
        assertEquals(listOf(false, true), player.canPlay)
        assertEquals(1, synchronized(requests) { requests.count { it.startsWith("/empty.xml") } })
        // The one request carries an eid1= query parameter, which the configured item URL does not
        // contain.
        assertTrue(synchronized(requests) { requests.single() }.contains("eid1="))
    }

    @Test
    fun aRollReplacedByTheNextLeavesPlaybackBlockedUntilTheNextEnds() {
        // Counts finished responses; it is updated under the requests lock so the polling below
        // reads a consistent value.
        var served = 0
        // Each response is delayed by one second, so the first roll is still loading when the next
        // player event arrives.
        server.createContext("/slow.xml") { ex ->
            Thread.sleep(1000)
            val bytes = """<?xml version="1.0" encoding="UTF-8"?><VAST version="3.0"/>""".toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
            synchronized(requests) { served++ }
        }
        val player = TestPlayer()
        val controller = AdController.defaultAdController(player, settings)
        val roll = """{"params": {}, "items": [{"item": "$base/slow.xml", "type": "com"}]}"""
        // Both pause rolls point at the same slow URL.
        controller.initialize("""{"data": {"config": {"ad": {"pre_pause_roll": $roll, "pause_roll": $roll}}, "playlist": {"items": []}}}""")
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        player.listeners { it.playerWillPause() }
        idleUntil { synchronized(player.canPlay) { player.canPlay.isNotEmpty() } }
        player.listeners { it.playerWillContinue() }
        // Waits for both fetches to finish; the wait after it leaves a second more for any late
        // setCanPlay call.
        idleUntil { synchronized(requests) { served == 2 } }
        val end = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > end }

        // Two false values and a single true mean that finishing the first roll does not release
        // playback; only the roll that replaced it does.
        assertEquals(listOf(false, false, true), player.canPlay)
    }

    @Test
    fun instreamLoadAnsweredAtOnceStillReachesTheCaller() {
        // This fake loader calls the failure callback from inside loadInstreamAd, so the answer
        // arrives before the call returns.
        val loader = object : InstreamAdLoader(context) {
            var answer: InstreamAdLoadListener? = null
            override fun setInstreamAdLoadListener(listener: InstreamAdLoadListener?) { answer = listener }
            override fun loadInstreamAd(context: Context, configuration: InstreamAdRequestConfiguration) {
                answer?.onInstreamAdFailedToLoad("no ads")
            }
        }
        var result: Result<InstreamAd>? = null

        // With an empty context the block runs on this thread, so result is set before the
        // assertion with no dispatcher involved. It can only be set if loadAd registers its
        // listener before calling loadInstreamAd.
        suspend { loader.loadAd(context, InstreamAdRequestConfiguration.Builder("page").build()) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { result = it })

        assertEquals("no ads", result?.exceptionOrNull()?.message)
    }
}
