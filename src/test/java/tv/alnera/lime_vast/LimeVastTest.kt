/*
 * These tests check the LimeVast request-and-parse flow against a loopback HttpServer, and also
 * parse XML directly through XmlToJson and Gson into VastResult. Each VastListener callback is
 * logged as a short string, so the tests can assert the exact order of callbacks. In the wrapper
 * test, the listener itself requests the wrapper's tag URL, and LimeVast merges that response with
 * the wrapper. Results arrive through the main looper, so the network tests poll while idling it.
 * The offline tests cover choosing a creative type when the first creative is non-linear, and Java
 * serialization of a parsed result.
 */
package tv.alnera.lime_vast

import android.os.Looper
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.utils.CreativeType
import tv.alnera.lime_vast.utils.XmlToJson
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LimeVastTest {

    /**
     * The server is created but not started; each network test registers its contexts and then
     * starts it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    /**
     * The body is a lambda run on every request, so a handler can delay its own response, as /slow
     * does.
     */
    private fun serve(path: String, body: () -> String) {
        server.createContext(path) { exchange ->
            val bytes = body().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun wrapperThenInlineGivesMergedResult() {
        // The wrapper has its own impression and start tracker and points at /inline.
        serve("/wrapper") {
            """<VAST version="3.0"><Ad id="w"><Wrapper><AdSystem>w</AdSystem>
               <VASTAdTagURI><![CDATA[$base/inline]]></VASTAdTagURI>
               <Impression><![CDATA[$base/imp/wrapper]]></Impression>
               <Creatives><Creative><Linear><TrackingEvents>
                 <Tracking event="start"><![CDATA[$base/track/wrapper-start]]></Tracking>
               </TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>"""
        }
        serve("/inline") {
            """<VAST version="3.0"><Ad id="i"><InLine><AdSystem>s</AdSystem><AdTitle>Title</AdTitle>
               <Impression id="a"><![CDATA[$base/imp/inline]]></Impression>
               <Creatives><Creative id="c1"><Linear><Duration>00:00:15</Duration>
                 <TrackingEvents>
                   <Tracking event="start"><![CDATA[$base/track/start]]></Tracking>
                   <Tracking event="complete"><![CDATA[$base/track/complete]]></Tracking>
                 </TrackingEvents>
                 <MediaFiles><MediaFile type="video/mp4" width="640" height="360"><![CDATA[$base/ad.mp4]]></MediaFile></MediaFiles>
               </Linear></Creative></Creatives>
               <Extensions><Extension type="tvis"><TVISDisplayAt>2030-01-01T00:00:00.000+0000</TVISDisplayAt></Extension></Extensions>
               </InLine></Ad></VAST>"""
        }
        server.start()

        val events = mutableListOf<String>()
        var result: VastResult? = null
        // The listener is built before LimeVast exists, yet onWrapperFound must call it, hence
        // lateinit.
        lateinit var limeVast: LimeVast
        val listener = object : VastListener {
            // Following the wrapper is left to the listener, which requests the tag URL itself.
            override fun onWrapperFound(adTagUrl: String?) { events += "wrapper"; limeVast.request(adTagUrl!!, true) }
            override fun onVastInitComplete(vastResult: VastResult) { events += "complete"; result = vastResult }
            override fun onVastInitError(error: String) { events += "error $error" }
            override fun onVastNoBanner(error: String) { events += "nobanner" }
            override fun onSuccessResponse() { events += "response" }
            override fun onErrorResponse(error: String) { events += "http error $error" }
        }
        limeVast = LimeVast(listener, OkHttpClient(), "test-agent")
        limeVast.request("$base/wrapper", true)

        val deadline = System.currentTimeMillis() + 5000
        // The wait ends on a result, on any error event, or after five seconds.
        while (result == null && System.currentTimeMillis() < deadline && events.none { it.contains("error") }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Each HTTP answer reports a response before its parse outcome: first the wrapper, then
        // the inline ad.
        assertEquals(listOf("response", "wrapper", "response", "complete"), events)
        val vast = result!!
        assertEquals(CreativeType.LINEAR, vast.creativeType)
        assertEquals("$base/ad.mp4", vast.creative?.getCreativeUrl(CreativeType.LINEAR))
        assertEquals(640L, vast.creative?.getWidth(CreativeType.LINEAR))
        assertEquals("00:00:15", vast.creative?.getDuration(CreativeType.LINEAR))
        // In the merged result the wrapper's impression comes before the inline one, while the
        // start trackers list the inline URL before the wrapper's.
        assertEquals(listOf("$base/imp/wrapper", "$base/imp/inline"), vast.impressions)
        assertEquals(listOf("$base/track/start", "$base/track/wrapper-start"),
            vast.ad?.getTrackingEventUrls("start", CreativeType.LINEAR))
        // The TVIS extension value is read by its child element name.
        assertTrue(vast.ad?.extensions?.get("TVISDisplayAt").toString().startsWith("2030-01-01"))
    }

    @Test
    fun newRequestWhilePendingReportsOnlyTheNewOne() {
        serve("/slow") { Thread.sleep(2000); "<VAST version=\"3.0\"/>" }
        serve("/inline") {
            """<VAST version="3.0"><Ad id="i"><InLine><AdSystem>s</AdSystem><AdTitle>T</AdTitle>
               <Creatives><Creative><Linear><Duration>00:00:10</Duration>
                 <MediaFiles><MediaFile type="video/mp4"><![CDATA[$base/ad.mp4]]></MediaFile></MediaFiles>
               </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        }
        // A thread pool lets /slow and /inline be served at the same time; on a single handler
        // thread /inline would wait behind the two-second sleep.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()

        val events = mutableListOf<String>()
        val listener = object : VastListener {
            override fun onWrapperFound(adTagUrl: String?) { events += "wrapper" }
            override fun onVastInitComplete(vastResult: VastResult) { events += "complete" }
            override fun onVastInitError(error: String) { events += "error $error" }
            override fun onVastNoBanner(error: String) { events += "nobanner" }
            override fun onSuccessResponse() { events += "response" }
            override fun onErrorResponse(error: String) { events += "http error $error" }
        }
        val limeVast = LimeVast(listener, OkHttpClient(), "test-agent")
        limeVast.request("$base/slow", true)
        // The second request is made while the first is still pending.
        limeVast.request("$base/inline", true)

        // The loop always runs the full three seconds, longer than the two-second delay, so a late
        // report from the first request would be caught.
        val deadline = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The replaced request reports nothing, not even its response, so only the second request
        // shows up.
        assertEquals(listOf("response", "complete"), events)
    }

    @Test
    fun creativesListWhoseFirstIsNonLinearIsReadAsNonLinear() {
        // The first creative is NonLinearAds and the second is Linear, so the chosen type shows
        // which creative was read.
        val xml = """<VAST version="3.0"><Ad id="i"><InLine><AdSystem>s</AdSystem><AdTitle>T</AdTitle>
               <Creatives><Creative id="n"><NonLinearAds>
                 <TrackingEvents>
                   <Tracking event="creativeView"><![CDATA[http://t/view]]></Tracking>
                   <Tracking event="close"><![CDATA[http://t/close]]></Tracking>
                 </TrackingEvents>
                 <NonLinear width="300" height="60"><StaticResource creativeType="image/png"><![CDATA[http://t/banner.png]]></StaticResource></NonLinear>
               </NonLinearAds></Creative>
               <Creative id="l"><Linear><Duration>00:00:10</Duration>
                 <MediaFiles><MediaFile type="video/mp4"><![CDATA[http://t/ad.mp4]]></MediaFile></MediaFiles>
               </Linear></Creative></Creatives></InLine></Ad></VAST>"""

        // Parses without any network: XML to JSON, then Gson into VastResult.
        val vast = Gson().fromJson(XmlToJson.convert(xml), VastResult::class.java)

        assertEquals(CreativeType.NONLINEAR, vast.creativeType)
        assertEquals("http://t/banner.png", vast.creative?.getCreativeUrl(vast.creativeType))
        assertEquals(300L, vast.creative?.getWidth(vast.creativeType))
        // Only the creativeView URL is returned; the close tracker is left out.
        assertEquals(listOf("http://t/view"), vast.ad?.getTrackingEventUrls("creativeView", vast.creativeType))
    }

    @Test
    fun parsedResultSerializesAsAWhole() {
        val xml = """<VAST version="3.0"><Ad id="i"><InLine><AdSystem>s</AdSystem><AdTitle>T</AdTitle>
               <Impression><![CDATA[http://t/imp]]></Impression>
               <Creatives><Creative id="l"><Linear><Duration>00:00:10</Duration>
                 <TrackingEvents><Tracking event="start"><![CDATA[http://t/start]]></Tracking></TrackingEvents>
                 <MediaFiles><MediaFile type="video/mp4"><![CDATA[http://t/ad.mp4]]></MediaFile></MediaFiles>
               </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        val vast = Gson().fromJson(XmlToJson.convert(xml), VastResult::class.java)

        // Java serialization walks the whole object graph, so the round trip fails if any nested
        // object cannot be serialized.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(vast) } }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as VastResult

        // The copy keeps the nested creative, impression and tracking data, not just the top-level
        // fields.
        assertEquals("http://t/ad.mp4", copy.creative?.getCreativeUrl(CreativeType.LINEAR))
        assertEquals(listOf("http://t/imp"), copy.impressions)
        assertEquals(listOf("http://t/start"), copy.ad?.getTrackingEventUrls("start", CreativeType.LINEAR))
    }
}
