/*
 * Runs ValvoroAdsRemoteSource against a local HTTP server that records which channel each get-ads
 * call asked for. The server and the backend.url system property are set up while the test object
 * is built, before the source is created, and both are undone after each test. One test checks
 * that a forced load for a new channel is sent while an earlier channel's load is still pending.
 * The other checks that a read after a finished load comes back within the time limit.
 */
package ru.alnera.ads

import android.app.Application
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.alnera.ads.api.data.repository.valvoro.ValvoroAdsRemoteSource
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The showcase's get-ads of the channel playing, from a local server: channel 1 answers slowly,
 * channel 2 at once with one TVIS block.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValvoroAdsRemoteSourceTest {

    /**
     * Written from the server's pool threads and read from the test thread, hence a thread-safe
     * list.
     */
    private val channels = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A cached pool lets channel 2 be answered while channel 1's answer still sleeps. The
        // server's default executor would handle one exchange at a time.
        executor = Executors.newCachedThreadPool()
        createContext("/api/v4/get-ads") { ex ->
            val channel = ex.requestURI.query.split("&").first { it.startsWith("channel_id=") }.substringAfter("=")
            channels += channel
            // Channel 1 answers only after 3 s, so its load is still pending when the test
            // switches to channel 2.
            if (channel == "1") Thread.sleep(3000)
            val body = """{"ads_midroll_pattern":{"scte35_actions":[]},"ads":[],"ads_midroll":[],
                "tvis":[{"tvis_id":7,"tvis_url":"https://tvis.example/$channel","product":"p"}],"tracking":[],
                "social_demography":[],"for_ads_midroll_pattern":{"unique_program_ids":[]},"epg_hash":"h","epg":[]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
        // Set after start() so the bound port is known. It is set before source below is
        // constructed, because property initializers run top to bottom.
        System.setProperty("backend.url", "http://127.0.0.1:${address.port}/")
    }
    private val source = ValvoroAdsRemoteSource(emptyMap(), "ads.example", flowOf(0L))

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("backend.url")
    }

    private fun until(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Checks the condition once more after the loop, so a condition met right at the deadline
        // still counts.
        return condition()
    }

    @Test
    fun switchingChannelWhileTheLastOneLoadsAsksForTheNewChannel() = runBlocking {
        source.loadAds(1, 3, force = false)
        assertTrue(until { "1" in channels })
        source.loadAds(2, 3, force = true)
        assertTrue("get-ads of channel 2 asked: $channels", until { "2" in channels })
        // Expects exactly channel 2's TVIS URL. The server builds that URL from the channel it was
        // asked for.
        assertEquals(listOf("https://tvis.example/2"), source.getTvis(2, 3).map { it.tvisUrl })
    }

    @Test
    fun aReadAfterTheLoadAnswersAtOnce() = runBlocking {
        source.loadAds(2, 3, force = false)
        assertTrue(until { "2" in channels })
        assertEquals(1, source.getTvis(2, 3).size)
        val start = System.currentTimeMillis()
        assertEquals(1, source.getTvis(2, 3).size)
        // Measures only the second read, after the load has finished.
        assertTrue("read took ${System.currentTimeMillis() - start} ms", System.currentTimeMillis() - start < 5000)
    }
}
