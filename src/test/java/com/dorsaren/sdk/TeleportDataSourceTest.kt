/*
 * Reads a segment through the Teleport data source that LimeDataSourceFactory creates, using a
 * local HTTP server set up in the test. The server records the X-LHD-Agent header and returns a
 * fixed 150000-byte segment. The test reads from position 1000 to the end, then checks the byte
 * count, the bytes themselves and that the header was sent. It also checks how a missing path is
 * reported, and that the stats and peering calls give null before the page is ready. The API and
 * the server are released after each test.
 */
package com.dorsaren.sdk

import alnera.ru.ctv.ui.player.core.LimeDataSourceFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's Teleport streams read through the app's LimeDataSourceFactory (the Teleport
 * data source with the lime headers); the P2P page has not answered (its script cannot run here),
 * so the SDK falls back to HTTP against a local server, which gets the lime headers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TeleportDataSourceTest {

    /**
     * Byte values run 0 to 250 and repeat, so a read from the wrong offset shows up as a mismatch.
     */
    private val segment = ByteArray(150_000) { (it % 251).toByte() }
    /**
     * Set by the server handler from the request header, and checked after the read.
     */
    private var agent: String? = null
    /**
     * Port 0 lets the system pick a free port, which base reads back from the bound address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/streaming/ch1/tracks-v1/seg1.ts") { exchange ->
            agent = exchange.requestHeaders.getFirst("X-LHD-Agent")
            exchange.sendResponseHeaders(200, segment.size.toLong())
            exchange.responseBody.use { it.write(segment) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val api = TeleportApi(
        ApplicationProvider.getApplicationContext(),
        TeleportConfiguration.Builder("test-key").build()
    )

    @After
    fun tearDown() {
        api.release()
        server.stop(0)
    }

    @Test
    fun segmentIsReadThroughHttpFallbackFromPosition() {
        val dataSource = LimeDataSourceFactory(api, ApplicationProvider.getApplicationContext()).createDataSource()
        val spec = DataSpec.Builder().setUri(Uri.parse("$base/streaming/ch1/tracks-v1/seg1.ts")).setPosition(1000).build()

        // open returns the number of bytes left from the position: 150000 − 1000 = 149000.
        assertEquals(segment.size - 1000L, dataSource.open(spec))
        val out = ByteArrayOutputStream()
        val chunk = ByteArray(8192)
        // The loop reads in 8192-byte chunks until C.RESULT_END_OF_INPUT, keeping only the bytes
        // each read actually returned.
        while (true) {
            val read = dataSource.read(chunk, 0, chunk.size)
            if (read == C.RESULT_END_OF_INPUT) break
            out.write(chunk, 0, read)
        }
        dataSource.close()
        assertArrayEquals(segment.copyOfRange(1000, segment.size), out.toByteArray())
        // A non-empty agent header shows the request went out with the lime headers.
        assertTrue(agent!!.isNotEmpty())

        // A missing segment comes back as a bad HTTP status, not as a network failure.
        try {
            // No context is registered for this path, so the server answers with an error status.
            dataSource.open(DataSpec(Uri.parse("$base/streaming/ch1/tracks-v1/missing.ts")))
            fail()
        } catch (e: DataSourceException) {
            // The failure must be reported as a bad HTTP status, not as a general I/O error.
            assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, e.reason)
        }

        // Stats and peering are answered by the page; before it is ready they give nothing.
        assertNull(api.getStatTotal())
        assertNull(api.getConnectionId())
        var called = false
        // The callback must be called, with null, even though no page has answered yet.
        api.getPeeringMode { mode -> called = true; assertNull(mode) }
        assertTrue(called)
    }
}
