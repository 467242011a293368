package nsk.ads.sdk

import com.sun.net.httpserver.HttpServer
import org.junit.After
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A test of the ad SDKs (NSK, DAT on top of it) against a local HTTP server: each path answers its
 * body, the request URIs are recorded, the server is the SDK's backend.url once started.
 */
abstract class WithLocalAdServer {

    /**
     * Port 0 lets the OS pick a free port, and base reads the actual port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    protected val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Handlers run on the server's threads while the test reads this list, so it has to be
     * thread-safe.
     */
    protected val requests = CopyOnWriteArrayList<String>()

    /**
     * createContext matches by path prefix, so "/track" also answers "/track/init". The full URI,
     * including its query, is recorded.
     */
    protected fun serve(path: String, body: () -> String) = server.createContext(path) { ex ->
        requests += ex.requestURI.toString()
        val bytes = body().toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    protected fun startServer() {
        server.start()
        // The property is set only after start, so the SDK is handed a URL that already answers.
        System.setProperty("backend.url", "$base/")
    }

    @After
    fun tearDown() {
        server.stop(0)
        // The property is cleared so that a later test does not reach this stopped server.
        System.clearProperty("backend.url")
    }

    /** A splice_info_section with an immediate splice_insert and a break_duration, base64 (CRC not checked by the SDKs). */
    protected fun spliceInsert(upid: Int, seconds: Int, outOfNetwork: Int = 1, eventId: Long = 77, availNum: Int = 1, availsExpected: Int = 1): String {
        val bits = StringBuilder()
        fun put(v: Long, n: Int) { for (i in n - 1 downTo 0) bits.append((v shr i) and 1L) }
        put(0xFC, 8); put(0, 2); put(3, 2); put(32, 12)                       // table, section_length
        put(0, 8); put(0, 7); put(0, 33); put(0, 8); put(0xFFF, 12); put(15, 12); put(5, 8)
        put(eventId, 32); put(0x7F, 8)                                          // event id, not cancelled
        put(outOfNetwork.toLong(), 1); put(1, 1); put(1, 1); put(1, 1); put(0xF, 4)
        // break_duration is in 90 kHz ticks: 20 s is 1,800,000.
        put(1, 1); put(0x3F, 6); put(seconds * 90000L, 33)                      // break_duration
        put(upid.toLong(), 16); put(availNum.toLong(), 8); put(availsExpected.toLong(), 8) // unique_program_id, avail
        put(0, 16); put(0, 32)                                                  // no descriptors, CRC
        // The bit string is packed 8 bits per byte, most significant bit first.
        return Base64.getEncoder().encodeToString(bits.chunked(8).map { it.toInt(2).toByte() }.toByteArray())
    }
}
