/*
 * Drives the RmpVast object against a BackendStandIn server that is started and stopped around
 * each test. One test configures the SDK with that server's base URL and waits for the page URL
 * the SDK fetches and stores in SharedPreferences. It then loads an ad and decodes the player page
 * URL passed to onAdRequested into its query parameters. Another test gives CorsInterceptor a POST
 * and expects it to be left to the WebView with no call to the server. The last loads an ad before
 * configure and expects an inactive job, onSdkNotReady and no server traffic.
 */
package com.ralvofen.rmpvast

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.rmpvast.internal.web.CorsInterceptor
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.model.RmpControl
import com.ralvofen.rmpvast.model.RmpVastSettings
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** The SDK is configured, fetches its player page URL from the backend and loads a block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RmpVastTest {
    private lateinit var backend: BackendStandIn
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    private val request = RmpAdRequestData(
        blockId = "preroll-1",
        adTagUrl = "https://ads.example/vast?a=1&b=2",
        initialVolume = 0.5f,
        nativeControlsForStartedFullscreenAd = setOf(RmpControl.SKIP, RmpControl.CLICK),
        nativeControlsForInPageStartedAd = setOf(RmpControl.INFO),
        mediaFileDefaultWidth = "1280",
        isRealAdRequest = true,
    )

    @Before
    fun start() {
        backend = BackendStandIn.start(0)
    }

    @After
    fun stop() {
        // RmpVast is used as a single object. Releasing it after each test keeps one test's
        // configuration from making the unconfigured case ready.
        RmpVast.releaseSdk()
        backend.stop()
    }

    /**
     * Runs queued main-looper work in 20 ms steps until done holds, and throws after 10 s.
     * Callbacks posted to the main looper run only while it is idled here.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun configuredSdkLoadsTheBlockPageBuiltFromTheFetchedPageUrl() {
        RmpVast.configure(
            context,
            RmpVastSettings.Builder().setHttpClient(OkHttpClient()).setBaseUrl(backend.baseUrl()).build(),
        )
        assertTrue(RmpVast.isReady)
        // The page URL is fetched in the background once the SDK is configured and kept for loads.
        val prefs = context.getSharedPreferences("rmp_vast_page_url", 0)
        idleUntil("page url stored") { prefs.getString("page_url", null) != null }
        // Exactly one page URL request reached the server, and it carried vpaid_sdk_version=1.
        assertEquals("1", backend.recorded("v4/rmp-page-url").single().query["vpaid_sdk_version"])

        var requestedUrl: String? = null
        val job = RmpVast.loadAd(request, object : RmpAdLoadListener {
            override fun onAdRequested(requestData: RmpAdRequestData, url: String) {
                requestedUrl = url
            }
        })
        idleUntil("onAdRequested") { requestedUrl != null }
        // The load is still running after the page URL is reported, until the cancel below.
        assertTrue(job.isActive)

        val page = Uri.parse(requestedUrl)
        // baseUrl ends with a slash, so the page path follows it directly.
        assertEquals(backend.baseUrl() + "vpaid/rmp.html", "${page.scheme}://${page.authority}${page.path}")
        assertEquals(request.adTagUrl, page.getQueryParameter("url"))
        // The control set becomes a list of lowercase names in the set's order. setOf keeps
        // insertion order, so SKIP, CLICK gives ["skip", "click"].
        assertEquals("[\"skip\", \"click\"]", page.getQueryParameter("controls"))
        assertEquals("[\"info\"]", page.getQueryParameter("vpaid_controls"))
        assertEquals("ru", page.getQueryParameter("lang"))
        assertEquals("android", page.getQueryParameter("os"))
        assertEquals("1280", page.getQueryParameter("ad_media_file_width"))

        job.cancel()
        assertFalse(job.isActive)
    }

    /** The page's POST is left to the WebView, which sends its body: the request carries none to replay. */
    @Test
    fun aPagePostIsNotReplayedWithoutItsBody() {
        // An Origin header carries no trailing slash, so the slash that baseUrl ends with is cut
        // off.
        val origin = backend.baseUrl().trimEnd('/')
        val post = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(backend.baseUrl() + "v4/rmp-page-url")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "POST"
            override fun getRequestHeaders() = mapOf("Origin" to origin, "Content-Type" to "application/json")
        }
        // A null result leaves the WebView to perform the request itself.
        assertNull(CorsInterceptor.intercept(post, origin))
        assertTrue(backend.recorded().isEmpty())
    }

    @Test
    fun loadBeforeConfigureIsRejectedAsSdkNotReady() {
        var notReady: RmpAdRequestData? = null
        val job = RmpVast.loadAd(request, object : RmpAdLoadListener {
            override fun onSdkNotReady(requestData: RmpAdRequestData) {
                notReady = requestData
            }
        })
        // The job has already finished when loadAd returns. The callback still comes through the
        // main looper, hence the idling below.
        assertFalse(job.isActive)
        idleUntil("onSdkNotReady") { notReady != null }
        assertNotNull(notReady)
        assertTrue(backend.recorded().isEmpty())
    }
}
