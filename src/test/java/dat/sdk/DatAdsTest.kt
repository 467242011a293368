/*
 * Tests the DAT SDK against WithLocalAdServer, whose serve calls register routes before
 * startServer, and whose requests list records each path with its query. The test builds a DatAds
 * from another instance's stateBundle and asks for the configuration of one stream. It then waits
 * until the tracker list is set and the ads list has been requested. After that it checks the
 * values DatConfiguration holds statically, the filled-in tracker URLs, and an event being sent.
 * It also checks how CueParser reads four styles of cue tag and a break duration request. Every
 * later check depends on the configuration loaded here, because DatConfiguration is read through
 * static members.
 */
package dat.sdk

import android.app.Application
import dat.sdk.library.adsmanagment.data.cue.CueParser
import dat.sdk.library.adsmanagment.data.cue.ScteType
import dat.sdk.library.configurator.DatConfiguration
import dat.sdk.library.configurator.enums.TrackerEnum
import nsk.ads.sdk.WithLocalAdServer
import nsk.ads.sdk.library.configurator.data.DurationData
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester
import nsk.ads.sdk.libsettings.globalparams.DeviceType
import nsk.ads.sdk.libsettings.globalparams.GlobalParams
import okhttp3.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The DAT SDK restored with new DatAds(bundle) loads its configuration from a local server, then finds cues and asks for durations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatAdsTest : WithLocalAdServer() {

    /** The cues this test reads: event 0x4800008F, avail 2 of 3 expected. */
    private fun scte35(upid: Int, seconds: Int, outOfNetwork: Int = 1) =
        spliceInsert(upid, seconds, outOfNetwork, eventId = 0x4800008FL, availNum = 2, availsExpected = 3)

    @Test
    fun restoredSdkLoadsConfigurationFindsCuesAndDurations() {
        // The origins in the config point back at this server, so the ads, stubs and tracker lists
        // are fetched from the routes below. upidFed 4660 is the only UPID the cue checks let
        // through.
        serve("/api/v1/config") {
            """{"adOrigin":"$base/ads","stubOrigin":"$base/stubs","trackerOrigin":"$base/tracker",
               "midrollFed":true,"midrollReg":false,"upidFed":4660,"upidReg":17}"""
        }
        serve("/ads") { """[{"type":"mid-roll","data":[{"id":5,"category":"default","value":"$base/vast","callLimit":"2","bigScreenAllowed":true,"mobileAllowed":true,"sellerId":"9"}]}]""" }
        serve("/stubs") { """[{"quality":"hd","stubs":[{"id":1,"duration":10,"url":"$base/stub.mp4","priority":1}]}]""" }
        // heartbeat gives its URLs as a links array, while content_begin gives a single link, so
        // both forms of tracker entry get parsed.
        serve("/tracker") {
            """[{"event":"heartbeat","links":["$base/hb?sid={{SID}}&stream={{STREAMID}}&ifa={{IFA}}&bs={{BIGSCREEN}}&p={{PLATFORM}}&da={{DA_APP_TYPE}}"]},
               {"event":"content_begin","link":"$base/ev?sid={{SID}}&ts={{EVENTTS}}"}]"""
        }
        serve("/ev") { "" }
        // The duration is in seconds: 45 here comes back as 45000 ms in DurationData.
        serve("/blocks/dur") { """{"duration":45,"blockId":7,"onAir":"news"}""" }
        startServer()

        val params = GlobalParams.Builder("tv.test.app", DeviceType.stb, "uid-1", "0").setGaid("gaid-1").build()
        // The instance is built from a bundle, not straight from the builder, so the test covers
        // restoring the SDK from saved state.
        val dat = DatAds(DatAds.Builder(params).build().stateBundle)
        dat.getDatConfig("stream-7")
        val deadline = System.currentTimeMillis() + 5000
        // This loop only waits, for at most 5 s. If the wait runs out, the assertions below fail
        // and print the recorded requests.
        while ((DatConfiguration.tracker == null || requests.none { it.startsWith("/ads") }) && System.currentTimeMillis() < deadline) Thread.sleep(10)

        // The config request must carry bundle_id first and then stream_id. For /ads, stream_id
        // may appear anywhere in the query.
        assertTrue(requests.toString(), requests.any { it.startsWith("/api/v1/config?bundle_id=tv.test.app&stream_id=stream-7") })
        assertTrue(requests.toString(), requests.any { it.startsWith("/ads?bundle_id=tv.test.app") && "stream_id=stream-7" in it })
        assertEquals(4660, DatConfiguration.getUpidFed())
        // A pause before the ads container exists starts no pauseroll (and does not crash)
        assertFalse(dat.startPauseRollAds())

        // Tracker URLs carry the session values DAT set; a DAT-only event (CONTENT_BEGIN) is sent
        val sid = DatConfiguration.getSsid()
        // Each placeholder is filled from session or device values: SID with the session id,
        // STREAMID with stream-7 and IFA with the gaid set on GlobalParams. For DeviceType.stb,
        // BIGSCREEN becomes 1, and PLATFORM and DA_APP_TYPE become android_tv.
        assertEquals(listOf("$base/hb?sid=$sid&stream=stream-7&ifa=gaid-1&bs=1&p=android_tv&da=android_tv"),
            dat.trackerUrlMap[TrackerEnum.HEARTBEAT])
        DatConfiguration.sendEvent(TrackerEnum.CONTENT_BEGIN)
        // This second wait runs until 5 s after the first deadline, so the event has up to 10 s
        // from the start of the first wait.
        while (requests.none { it.startsWith("/ev") } && System.currentTimeMillis() < deadline + 5000) Thread.sleep(10)
        // matches needs the whole request to fit, so sid must be exactly the session id and
        // EVENTTS must be replaced by digits.
        assertTrue(requests.toString(), requests.any { Regex("/ev\\?sid=$sid&ts=\\d+").matches(it) })

        // DATERANGE: delay from #EXTINF before the tag minus the player position, duration from break_duration
        val pdt = "#EXT-X-PROGRAM-DATE-TIME:2026-01-01T10:00:00.000+0000"
        // Traced: two 6.0 s segments come before the tag, giving 12000 ms, and the player position
        // argument of 2000 is subtracted to give 10000. The duration is 30000 from the 30 s
        // splice, not the PLANNED-DURATION of 20.
        val dateRange = CueParser.findCueInTags(arrayListOf(pdt, "#EXTINF:6.0,", "a.ts", "#EXTINF:6.0,", "b.ts",
            "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2026-01-01T10:00:12Z\",PLANNED-DURATION=20.0,SCTE35-OUT=${scte35(4660, 30)}"), 2000, 1L)
        assertEquals(ScteType.DATERANGE, dateRange.single().scteType)
        assertEquals(10000L, dateRange.single().startDelay)
        assertEquals(30000L, dateRange.single().cueDuration)
        assertEquals("4660", dateRange.single().scteUpid)
        assertEquals(2, dateRange.single().availNumber)

        // X-SCTE35 with a quoted CUE; a UPID the configuration does not allow gives no cue
        val xScte = CueParser.findCueInTags(arrayListOf("#EXTINF:4.0,", "#EXTINF:4.0,",
            "#EXT-X-SCTE35:CUE=\"${scte35(4660, 15)}\",CUE-OUT=YES", "#EXT-X-SCTE35:CUE=\"${scte35(99, 15)}\",CUE-OUT=YES"), 0, 1L)
        // Two 4.0 s segments give 8000 ms at position 0. The second cue carries UPID 99, which is
        // not upidFed, so it yields no entry and only one pair is expected.
        assertEquals(listOf(8000L to 15000L), xScte.map { it.startDelay to it.cueDuration })

        // OATCLS: a cue-in (out_of_network 0) is skipped
        val oatcls = CueParser.findCueInTags(arrayListOf(pdt, "#EXTINF:5.0,",
            "#EXT-OATCLS-SCTE35:${scte35(4660, 60)}", "#EXT-OATCLS-SCTE35:${scte35(4660, 60, outOfNetwork = 0)}"), 0, 1L)
        // The cue-in line adds nothing, so the list has a single OATCLS entry of 60 s.
        assertEquals(listOf(ScteType.OATCLS to 60000L), oatcls.map { it.scteType to it.cueDuration })

        // X-CUE-OUT: whole seconds of DURATION, starting with the next segment
        val cueOut = CueParser.findCueInTags(arrayListOf(pdt, "#EXT-X-CUE-OUT:DURATION=45", "#EXTINF:6.0,"), 0, 1L)
        // No #EXTINF comes before the tag, so the delay is 0, and DURATION=45 becomes 45000 ms.
        assertEquals(listOf(Triple(ScteType.EXT_X_CUE_OUT, 0L, 45000L)), cueOut.map { Triple(it.scteType, it.startDelay, it.cueDuration) })

        // Duration of a break from the duration service
        val latch = CountDownLatch(1)
        var duration: DurationData? = null
        // All three callbacks count the latch down, so an error ends the wait at once. duration
        // then stays null, and the equality below fails instead of the test hanging.
        DatConfiguration.durationRequester.setDurationRequestInterface(object : IDurationRequester {
            override fun onDurationRequestSuccess(durationData: DurationData) { duration = durationData; latch.countDown() }
            override fun onDurationRequestError(error: String) = latch.countDown()
            override fun onDurationRequestError(call: Call, error: String) = latch.countDown()
        })
        // The UPID and avail number passed here go into the query as upid and avail_num, which is
        // checked last.
        DatConfiguration.requestDurationData("4660", 2)
        // await returns false if the 5 s pass with no callback.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals(DurationData(45000L, 7L, "news"), duration)
        assertTrue(requests.any { it.startsWith("/blocks/dur?stream_id=stream-7&bundle_id=tv.test.app&upid=4660&avail_num=2") })
    }
}
