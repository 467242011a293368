/*
 * Checks that the rmpvast SDK is set up during MainActivity's start. After start(),
 * RmpVast.isReady must already hold and the page URL request must reach the backend. A loadAd call
 * must then be accepted and reported through onAdRequested with a URL on the backend's base. The
 * two listener callbacks are recorded in local variables that the test polls.
 */
package alnera.ru.ctv.ui.fragments.kinolenta

import com.ralvofen.rmpvast.RmpVast
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAdRequestData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MainActivity configures rmpvast at start (MainViewModel.configureRmp) on the app's HTTP
 * client and the stand-in's API: the SDK fetches its page URL, and a later loadAd is taken, not
 * rejected as not ready, and asks for the block's page on the stand-in (the web player itself
 * does not run under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class RmpVastAtStartTest : VodApp() {

    @Test
    fun loadAdAfterStartRequestsTheBlockPage() {
        start()
        assertTrue(RmpVast.isReady)
        // The page URL request is sent in the background after start, so the test polls for it
        // before calling loadAd.
        graph.await(compose, "the page URL request") { backend.recorded("api/v4/rmp-page-url").isNotEmpty() }
        var notReady = false
        var page: String? = null
        // The ad URL is built on the backend's base so that the requested page can be checked
        // against that base below.
        val request = RmpAdRequestData("vod-1", backend.baseUrl() + "vast/pre", 1f, emptySet(), emptySet(), "640", true)
        RmpVast.loadAd(request, object : RmpAdLoadListener {
            override fun onSdkNotReady(requestData: RmpAdRequestData) { notReady = true }
            override fun onAdRequested(requestData: RmpAdRequestData, url: String) { page = url }
        })
        // The test polls until onAdRequested has given a page URL. The not-ready flag is asserted
        // on its own afterwards, so a rejected load fails with a clear assertion rather than only
        // a timeout.
        graph.await(compose, "the block page", { notReady }) { page != null }
        assertFalse(notReady)
        // The page URL is used as the assertion message, so a wrong URL shows up in the failure.
        assertTrue(page, page!!.startsWith(backend.baseUrl()))
    }
}
