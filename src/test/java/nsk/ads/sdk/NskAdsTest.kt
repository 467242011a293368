/*
 * Tests the NskAds SDK against routes served by WithLocalAdServer, and separately the two
 * YandexExoPlayer copies, the nsk one and the scte35sdk one. The first test configures the SDK for
 * stream-7 and checks the INIT_END tracker URL with its placeholders filled. It also parses
 * SCTE-35 cues from HLS tags and feeds DASH and HLS manifests until a midroll block fails. The
 * player tests reach the private AdPlayerEvents listener and adRunnable poll by reflection and
 * drive them by hand, so ExoPlayer never has to play anything. The listeners are dynamic proxies
 * that record the names of the methods called.
 */
package nsk.ads.sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.EventStream
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.ui.PlayerView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.video.playback.model.MediaFile
import com.yandex.mobile.ads.video.playback.model.VideoAd
import nsk.ads.sdk.interfaces.NskAdsListener
import nsk.ads.sdk.library.adsmanagment.data.cue.CueParser
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YandexExoPlayer
import nsk.ads.sdk.libsettings.globalparams.DeviceType
import nsk.ads.sdk.libsettings.globalparams.GlobalParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.alnera.scte35sdk.ads.adsplayers.yandex.player.YandexExoPlayer as Scte35YandexExoPlayer
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** NskAds.Builder().build() configured from a local server; a cue in the HLS manifest schedules a midroll break. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NskAdsTest : WithLocalAdServer() {

    /**
     * The final assert checks the condition once more and prints every request the server saw, so
     * a failure shows how far the SDK got.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("$what; requests: $requests", condition())
    }

    @Test
    fun configuredSdkSchedulesMidrollFromHlsCue() {
        // The config points the ad, stub and tracker origins back at this server, so each later
        // SDK fetch hits a route served here. upidFed 4660 is the same value the cues below are
        // built with.
        serve("/api/v1/config") {
            """{"adOrigin":"$base/ads","stubOrigin":"$base/stubs","trackerOrigin":"$base/tracker",
               "midrollFed":true,"upidFed":4660,"midRollDelay":0,"versionsDebug":[]}"""
        }
        serve("/ads") { """[{"type":"mid-roll","data":[{"id":5,"category":"default","value":"$base/vast?b={{BUNDLEID}}","callLimit":"3","bigScreenAllowed":true,"mobileAllowed":true,"sellerId":"9"}]}]""" }
        serve("/stubs") { """[{"quality":"hd","stubs":[{"id":1,"duration":10,"url":"$base/stub.mp4","priority":1}]}]""" }
        serve("/tracker") { """[{"event":"init_end","link":"$base/track/init?b={{BUNDLEID}}&u={{UID}}&s={{STREAMID}}&n={{NSC_ID}}"},
                                {"event":"client_ad_block_start","link":"$base/track/start?upid={{UPID}}"}]""" }
        serve("/users/id") { """{"nscId":"nsc-42","segments":[{"id":"2","type":"gender"},{"id":"30","type":"age"}]}""" }
        serve("/programs/info") { """{"categoryId":"news","themeId":"politics"}""" }
        serve("/vast") { """<VAST version="3.0"/>""" }
        serve("/track") { "" }
        startServer()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val nsk = NskAds.Builder(GlobalParams.Builder("tv.test.app", DeviceType.stb, "uid-1", "0").build()).build()
        val events = CopyOnWriteArrayList<String>()
        nsk.setNskAdsListener(object : NskAdsListener {
            override fun onConfigurationDone() { events += "config" }
            override fun onPreRollBlockPlaying(isPlaying: Boolean) { events += "preroll $isPlaying" }
            override fun onMidrollBlockPlaying(isPlaying: Boolean) { events += "midroll $isPlaying" }
            override fun onAdsPlaying(isPlaying: Boolean, adType: nsk.ads.sdk.library.configurator.enums.AdType) { events += "ads $isPlaying $adType" }
            override fun adBlockFailure(adType: nsk.ads.sdk.library.configurator.enums.AdType) { events += "failure $adType" }
            override fun adListEnded(adType: nsk.ads.sdk.library.configurator.enums.AdType) { events += "ended $adType" }
        })
        activity.setContentView(nsk.initializationsAdsLogic(activity))
        nsk.loadConfiguration("stream-7")
        waitFor("configuration done") { "config" in events }
        waitFor("INIT_END tracked") { requests.any { it.startsWith("/track/init") } }
        // Each placeholder is filled. BUNDLEID comes from GlobalParams' tv.test.app, UID from
        // uid-1, STREAMID from loadConfiguration's stream-7, and NSC_ID from nscId in the
        // /users/id answer.
        assertEquals("/track/init?b=tv.test.app&u=uid-1&s=stream-7&n=nsc-42", requests.first { it.startsWith("/track/init") })

        // X-SCTE35 with quoted CUEs: of two cue-outs the newest gives id, duration and delay (three 6 s segments before it, player at 2 s)
        val xScte = CueParser.findCueInTags(arrayListOf("#EXTINF:6.0,", "#EXT-X-SCTE35:ID=\"b1\",CUE=\"${spliceInsert(4660, 20)}\"",
            "#EXTINF:6.0,", "#EXTINF:6.0,", "#EXT-X-SCTE35:ID=\"b2\",CUE=\"${spliceInsert(4660, 30)}\"", "#EXTINF:6.0,"), 2000)
        // The second cue sits after three 6 s segments, 18000 ms in; minus the 2000 ms player
        // position that gives 16000. Its 30 s splice gives 30000 ms, and the ID keeps its quotes.
        assertEquals(listOf(Triple("\"b2\"", 16000L, 30000L)), xScte.map { Triple(it.cueDateRangeId, it.startDelay, it.cueDuration) })

        // A DASH event stream of another scheme, without a <Binary> payload, is passed over
        val other = EventStream("urn:example:other", "", 1000, longArrayOf(0), arrayOf(EventMessage("urn:example:other", "", 1000, 1, "<Other/>".toByteArray())))
        // Nothing about this call is asserted directly. Passing it over shows as no extra entry in
        // the event list checked at the end.
        nsk.setManifest(DashManifest(0, 0, 0, true, 0, 0, 0, 0, null, null, null, null, listOf(Period("p0", 0, emptyList(), listOf(other)))), 2000)

        // OATCLS cue after two 6 s segments, player at 2 s: the break starts in 10 s and lasts 20 s
        nsk.setHlsManifest(arrayListOf("#EXTM3U", "#EXTINF:6.0,", "a.ts", "#EXTINF:6.0,", "b.ts",
            "#EXT-OATCLS-SCTE35:${spliceInsert(4660, 20)}", "#EXTINF:6.0,", "c.ts"), 2000)
        // the cue schedules the break and preloads its first VAST: the IMA stand-in answers no fill,
        // so the midroll block fails and ends before it starts
        waitFor("midroll closed") { "ads false MID_ROLL" in events }
        // The failure callback comes before the block reports it is not playing, and no preroll,
        // midroll or ended callback appears at all.
        assertEquals(listOf("config", "failure MID_ROLL", "ads false MID_ROLL"), events)
        // No client_ad_block_start tracking is sent, since the block never started playing.
        assertTrue(requests.none { it.startsWith("/track/start") })
    }

    @Test
    fun yandexAdPlayerReportsResumeAfterPause() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = YandexExoPlayer(PlayerView(activity), activity, "first")
        val calls = mutableListOf<String>()
        player.setInstreamAdPlayerListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InstreamAdPlayerListener::class.java))
            { _, method, _ -> calls += method.name; null } as InstreamAdPlayerListener)
        player.prepareAd(VideoAd { MediaFile { "http://127.0.0.1:1/ad.mp4" } })
        // ExoPlayer's playing changes as the player's own listener receives them: start, pause, resume
        val events = Class.forName("${YandexExoPlayer::class.java.name}\$AdPlayerEvents").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(player) as Player.Listener
        // In true, false, true the first true reports a start, the false a pause, and the second
        // true a resume rather than a new start.
        listOf(true, false, true).forEach(events::onIsPlayingChanged)
        player.destroyPlayer()
        assertEquals(listOf("onAdStarted", "onAdPaused", "onAdResumed"), calls)
    }

    /** The player's own listener, given here the changes ExoPlayer would report. */
    private inline fun <reified T> playerEvents(player: T) = Class.forName("${T::class.java.name}\$AdPlayerEvents").declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(player) as Player.Listener

    /** The player's once-a-second progress poll. */
    private inline fun <reified T> poll(player: T) =
        T::class.java.getDeclaredField("adRunnable").apply { isAccessible = true }.get(player) as Runnable

    /**
     * The URL only identifies the ad. Tests compare it with what the player loaded and feed the
     * playback events by hand.
     */
    private fun ad(name: String) = VideoAd { MediaFile { "http://127.0.0.1:1/$name.mp4" } }

    /** Records the quartile callbacks of either copy's AdPlayerCallback. */
    private fun <T> quartileRecorder(type: Class<T>, quartiles: MutableList<String>): T = type.cast(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ -> if ("Qua" in method.name) quartiles += method.name; null })

    /** The scte35sdk copy of the player; its ad stands at 80 % of its length when the poll looks. */
    private fun scte35PlayerAt80(activity: Activity) = object : Scte35YandexExoPlayer(PlayerView(activity), activity, MutableLiveData(true)) {
        // 800 of 1000 is 80 %, past three quarters, so a single poll reports the first, mid and
        // third quartiles together.
        override fun getAdPosition(videoAd: VideoAd?) = 800L
        override fun getAdDuration(videoAd: VideoAd?) = 1000L
    }

    /**
     * The URI of the media item the view's player now holds. The non-null assertions fail the test
     * if nothing is loaded.
     */
    private fun PlayerView.loadedUrl() = player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

    /** An nsk player whose first ad is ready; its view tells which ad it loaded. */
    private fun playerReadyWithFirstAd(): Triple<PlayerView, YandexExoPlayer, Player.Listener> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PlayerView(activity)
        val player = YandexExoPlayer(view, activity, "first")
        val events = playerEvents(player)
        player.prepareAd(ad("first"))
        // Reported by hand so the player treats the first ad as prepared before each test goes on.
        events.onPlaybackStateChanged(Player.STATE_READY)
        return Triple(view, player, events)
    }

    @Test
    fun yandexAdPlayerTakesNextAdAfterPlaybackError() {
        val (view, player, events) = playerReadyWithFirstAd()
        // An IO failure on the first ad. Preparing the second must still replace the loaded media.
        events.onPlayerError(PlaybackException("source failed", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED))
        player.prepareAd(ad("second"))
        assertEquals("http://127.0.0.1:1/second.mp4", view.loadedUrl())
        player.destroyPlayer()
    }

    @Test
    fun yandexAdPlayerTakesNextAdAfterStopOrRelease() {
        val (view, player, events) = playerReadyWithFirstAd()
        // The first ad is playing when stopAd is called, and the second is played and then
        // released, so both ways out are covered.
        events.onIsPlayingChanged(true)
        player.stopAd(ad("first"))
        player.prepareAd(ad("second"))
        assertEquals("http://127.0.0.1:1/second.mp4", view.loadedUrl())
        events.onPlaybackStateChanged(Player.STATE_READY)
        events.onIsPlayingChanged(true)
        player.releaseAd(ad("second"))
        player.prepareAd(ad("third"))
        assertEquals("http://127.0.0.1:1/third.mp4", view.loadedUrl())
        player.destroyPlayer()
    }

    @Test
    fun scte35YandexAdPlayerStopsPollingOnRelease() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val quartiles = mutableListOf<String>()
        val player = scte35PlayerAt80(activity)
        // Any quartile name reaching the list means the poll still ran after release.
        player.setAdPlayerCallback(quartileRecorder(Scte35YandexExoPlayer.AdPlayerCallback::class.java, quartiles))
        player.prepareAd(ad("first"))
        playerEvents<Scte35YandexExoPlayer>(player).onIsPlayingChanged(true)
        player.releaseAd(ad("first"))
        // Advances the main looper's clock by 2 s, two poll intervals, and runs whatever the
        // player posted for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<String>(), quartiles)
    }

    @Test
    fun yandexAdPlayersReportQuartilesOfEachAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val quartiles = mutableListOf<String>()
        // both copies of the player, their ads at 80 % when the poll looks
        val nsk = object : YandexExoPlayer(PlayerView(activity), activity, "first") {
            override fun getAdPosition(videoAd: VideoAd?) = 800L
            override fun getAdDuration(videoAd: VideoAd?) = 1000L
        }
        nsk.setAdPlayerCallback(quartileRecorder(YandexExoPlayer.AdPlayerCallback::class.java, quartiles))
        val scte35 = scte35PlayerAt80(activity)
        scte35.setAdPlayerCallback(quartileRecorder(Scte35YandexExoPlayer.AdPlayerCallback::class.java, quartiles))
        // two ads in turn on the same player: each starts, is polled once and ends
        fun playTwoAds(player: InstreamAdPlayer, events: Player.Listener, poll: Runnable) = listOf("first", "second").forEach {
            player.prepareAd(ad(it))
            events.onIsPlayingChanged(true)
            poll.run()
            events.onPlaybackStateChanged(Player.STATE_ENDED)
        }
        // The type argument names the declared player class, where AdPlayerEvents and adRunnable
        // live. getDeclaredField does not search superclasses, so the subclass made above would
        // not do.
        playTwoAds(nsk, playerEvents<YandexExoPlayer>(nsk), poll<YandexExoPlayer>(nsk))
        playTwoAds(scte35, playerEvents<Scte35YandexExoPlayer>(scte35), poll<Scte35YandexExoPlayer>(scte35))
        nsk.destroyPlayer()
        scte35.destroyPlayer()
        // Four groups of three: two players times two ads, with each ad's single poll at 80 %
        // reporting all three quartiles.
        assertEquals(List(4) { listOf("onAdFirstQuatile", "onAdMidQuartile", "onAdThirdQuatile") }.flatten(), quartiles)
    }
}
