/*
 * Tests a midroll opened by a cue in an HLS playlist. A loopback HttpServer serves a live playlist
 * with a DATERANGE tag whose SCTE35-OUT is built by spliceOut. The host opens midrolls on channel
 * 101 once its config is stored. The test fetches and parses the playlist as the player would,
 * wraps it in an HlsManifest and passes it to setManifest with the player's position. It then
 * checks that a midroll slot opened and reads the start delay and duration from the midroll
 * manager's log.
 */
package ru.alnera.ads

import alnera.ru.WithBackendStandIn
import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * Midrolls open on a midroll channel of the config; the HLS playlist the player loads (served
 * here by a local server) carries a DATERANGE cue with a SCTE-35 splice, and the cue opens a break
 * timed to its START-DATE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MidrollCueTest : WithBackendStandIn() {

    /**
     * Bound to loopback on a port the system chooses, started in the test and stopped after it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    /** A splice_info_section with a splice_insert going out of network, as hex. */
    private fun spliceOut(upid: Int, seconds: Int): String {
        // put appends the n lowest bits of v, most significant first. The string is then split
        // into 8-bit groups, and each group is printed as two hex digits. The field widths add up
        // to 280 bits, or 35 bytes. If they did not add up to a multiple of 8, the last group
        // would be short.
        val bits = StringBuilder()
        fun put(v: Long, n: Int) { for (i in n - 1 downTo 0) bits.append((v shr i) and 1L) }
        put(0xFC, 8); put(0, 2); put(3, 2); put(32, 12)
        put(0, 8); put(0, 7); put(0, 33); put(0, 8); put(0xFFF, 12); put(15, 12); put(5, 8)
        put(0x4800008FL, 32); put(0x7F, 8)
        put(1, 1); put(1, 1); put(1, 1); put(1, 1); put(0xF, 4)
        // The duration is written in ticks of the 90 kHz SCTE-35 clock in 33 bits, so 30 s becomes
        // 2,700,000.
        put(1, 1); put(0x3F, 6); put(seconds * 90000L, 33)
        // The UPID has 16 bits, so any value above 65535 would be cut down to its low bits.
        put(upid.toLong(), 16); put(1, 8); put(1, 8)
        put(0, 16); put(0, 32)
        return "0x" + bits.chunked(8).joinToString("") { "%02X".format(it.toInt(2)) }
    }

    /**
     * Formats milliseconds as UTC with a Z suffix, the form used by PROGRAM-DATE-TIME and
     * START-DATE.
     */
    private fun iso(ms: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

    @Test
    fun cueInTheManifestSchedulesTheBreak() {
        // The playlist starts 12 s ago (the player is 12 s into it); the break starts 5 s from now.
        val windowStart = (System.currentTimeMillis() / 1000 - 12) * 1000
        // The two 6.0 s segments before the DATERANGE tag make 12 s, which matches the
        // playerPosition of 12000 handed over below.
        val playlist = """
            #EXTM3U
            #EXT-X-VERSION:3
            #EXT-X-TARGETDURATION:6
            #EXT-X-MEDIA-SEQUENCE:100
            #EXT-X-PROGRAM-DATE-TIME:${iso(windowStart)}
            #EXTINF:6.0,
            seg100.ts
            #EXTINF:6.0,
            seg101.ts
            #EXT-X-DATERANGE:ID="break-1",START-DATE="${iso(windowStart + 17_000)}",PLANNED-DURATION=30,SCTE35-OUT=${spliceOut(upid = 3, seconds = 30)}
            #EXTINF:6.0,
            seg102.ts
        """.trimIndent() + "\n"
        server.createContext("/live/101.m3u8") { ex ->
            val bytes = playlist.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/live/101.m3u8"

        val host = AdsTestHost()
        // A stored midroll pattern for channel 101 is taken as the sign that the config has been
        // loaded.
        assertTrue("config stored", host.idleUntil(10_000) {
            runBlocking { host.storage.adsMidrollsPatternDao().getMidrollPatternByKey(101) != null }
        })

        host.ad.tryToOpenMidrolls(isKids = false, channelId = 101, channelTz = 3, channelName = "Первый")
        assertTrue(host.idleUntil(5_000) { host.events.any { it is StandaloneEvent.MidRollHasEnable && it.hasAdBlocks } })

        // The player's loaded playlist, as ExoPlayer parses it, is handed over with its position.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.byteStream().readBytes() }
        val media = HlsPlaylistParser().parse(Uri.parse(url), body.inputStream()) as HlsMediaPlaylist
        // The constructor is reached through reflection with isAccessible set, so its visibility
        // does not matter. No multivariant playlist is given.
        val manifest = HlsManifest::class.java
            .getDeclaredConstructor(HlsMultivariantPlaylist::class.java, HlsMediaPlaylist::class.java)
            .apply { isAccessible = true }
            .newInstance(null, media)
        host.ad.setManifest(manifest, playerPosition = 12_000L)

        assertTrue("break opened", host.idleUntil(5_000) {
            host.events.any { it is StandaloneEvent.SlotHasOpened && it.typeSlotEvent is TypeSlotEvent.MidRoll }
        })
        // The start timer runs until the cue's START-DATE: 5 s from the moment on screen.
        val startDelay = ShadowLog.getLogsForTag("ads_MID_roll_manager").map { it.msg }
            .firstNotNullOf { Regex("старт таймера длительностью\\(PS delay на канал: 0\\) (\\d+)").find(it)?.groupValues?.get(1)?.toLong() }
        // The upper bound of 5500 leaves room for the time spent between building the playlist and
        // starting the timer.
        assertTrue("start delay $startDelay", startDelay in 4_000..5_500)
        // The splice and PLANNED-DURATION both give 30 s, so either source yields 30000.
        assertEquals(30_000L, ShadowLog.getLogsForTag("ads_MID_roll_manager").map { it.msg }
            .firstNotNullOf { Regex("Duration: (\\d+) - Federal").find(it)?.groupValues?.get(1)?.toLong() })
        host.release()
    }
}
