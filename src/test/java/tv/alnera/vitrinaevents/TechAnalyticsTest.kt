/*
 * Checks TechAnalytics end to end against a local HttpServer published as the backend.url system
 * property, which queues each request uri and answers /tracking paths with a tracking config. The
 * test builds TechAnalytics, loads the RUM config, and starts a channel session that fetches its
 * tracking config. It then sends a creative start and turns on Mediascope, checking that the
 * placeholders were filled. Each next() waits for the request the previous step caused, so the
 * steps are read in that order.
 */
package tv.alnera.vitrinaevents

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TechAnalyticsTest {

    /**
     * A blocking queue lets next() wait up to five seconds for the server thread to record a
     * request.
     */
    private val requests = LinkedBlockingQueue<String>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI.toString()
            requests.add(uri)
            // Only /tracking paths get the config body; every other path is answered 200 with an
            // empty body.
            val body = if (uri.startsWith("/tracking")) TRACKING else ""
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        System.setProperty("backend.url", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        System.clearProperty("backend.url")
        server.stop(0)
    }

    /**
     * Idles the main looper, then takes requests in arrival order, discarding any not starting
     * with prefix, until one matches. It throws when nothing arrives within 5 seconds, so a
     * matching request discarded by an earlier call cannot be found again.
     */
    private fun next(prefix: String): String {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val uri = requests.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no request $prefix")
            if (uri.startsWith(prefix)) return uri
        }
    }

    @Test
    fun valvoroAndMediascopeEventsReachTheServerWithTheirValuesFilled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        TechAnalytics.build(
            context, gaid = null, hardId = "hard-1", deviceId = "device-1", isoRegion = "RU-MOW",
            rfcUserAgent = "agent", xLHDAgent = "lhd", userMinutes = "0", tvMode = false,
            isSubtitleMode = false, isNeedSendValvoro = true, isNeedSendRum = true,
            isNeedSendMediaHills = false, isTablet = false, mediaHillsEventsUrl = null
        )
        TechAnalytics.setValvoroActivate(true)
        TechAnalytics.setRumEventsUrl("http://127.0.0.1:${server.address.port}/rum/config")
        // Waits for the RUM config request so that it is done before the channel session starts.
        next("/rum/config")
        TechAnalytics.startSendEvents(
            ChannelData(channelName = "One", channelId = "7", isNeedSendValvoro = true,
                valvoroEventsUrl = "https://tracking.example.com/tracking/7"),
            null, hashMapOf()
        )
        // The events url names another host, yet the test expects its path, /tracking/7, on the
        // local server.
        next("/tracking/7")
        // Twenty rounds of 50 ms give about one second before the first event is sent.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } // the config's answer is posted to the main thread

        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_START)
        val event = next("/tvis_start")
        // The event url comes from the tvis_creative_start template in TRACKING, so region and uid
        // must have replaced their placeholders; the uid must also be non-empty, so an empty
        // replacement fails.
        assertTrue(event, event.contains("region=RU-MOW"))
        assertTrue(event, event.contains("uid=${TechAnalytics.getUid()}") && TechAnalytics.getUid().isNotEmpty())

        TechAnalytics.setMediascopeActivate(1L) { true }
        // Turning on Mediascope is expected to send a request under /e/ec01 carrying type 4.
        val mediascope = next("/e/ec01")
        assertTrue(mediascope, mediascope.contains("&type=4"))
        // vasid must appear exactly once in that request.
        assertEquals(1, Regex("vasid=").findAll(mediascope).count())
    }

    private companion object {
        /**
         * The answer to /tracking: a 30-second heartbeat and one tvis_creative_start url template
         * with UID, region and SID placeholders.
         */
        const val TRACKING = """{"result":{"tracking":{"heartbeat_period_sec":30,"events":{
            "tvis_creative_start":["https://events.example.com/tvis_start?uid={{UID}}&region={{USER_REGION_ISO3166_2}}&sid={{SID}}"]}}}}"""
    }
}
