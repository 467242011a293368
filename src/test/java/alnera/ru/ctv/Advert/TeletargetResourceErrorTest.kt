/*
 * Brings the overlay up as TeletargetOverlayTest does, then answers its first evaluation with
 * "loading" so that the overlay starts its time messages. It then reports a 404 for an image of
 * the ad through the WebView client. The test ends by checking that a new postTime evaluation
 * still follows, so the error did not stop the overlay's clock.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.hbbTeletarget.HbbTeletarget
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A resource of the teletarget ad that its host cannot serve (a tracking image answering
 * 404) does not fail the overlay: the page goes on getting the time every second. (Robolectric
 * runs no page script: the test plays the page's part, as TeletargetOverlayTest does.)
 */
@RunWith(RobolectricTestRunner::class)
class TeletargetResourceErrorTest {

    @Test
    fun aMissingImageOfTheAdLeavesItsClockRunning() {
        // Same mute-mode preference as in TeletargetOverlayTest, committed before the app starts.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mute_mode_shared_preferences", 0)
            .edit().putBoolean("mute_activate_status_value", true).commit()
        ShellRun().use { app ->
            val frame = app.activity.findViewById<FrameLayout>(R.id.teletarget_frame_layout)
            // Up to 30 seconds for the overlay to be added to its frame.
            assertTrue(app.until(30_000) { frame.childCount > 0 })
            val overlay = frame.getChildAt(0) as HbbTeletarget
            val web = shadowOf(overlay)
            // The load end makes the overlay evaluate loadTeletarget, whose callback is answered
            // on the next line.
            web.webViewClient.onPageFinished(overlay, web.lastLoadedUrl)
            // The page takes the ad's URL: the overlay starts sending it the time
            web.lastEvaluatedJavascriptCallback.onReceiveValue("\"loading\"")
            // After the page's answer, the next evaluation the overlay makes is a postTime call.
            assertTrue(web.lastEvaluatedJavascript.startsWith("javascript:postTime("))

            // A request built by hand for a subresource: isForMainFrame is false, so it is not the
            // page itself.
            val image = object : WebResourceRequest {
                // The image sits under the channel's teletarget path on the backend.
                override fun getUrl() = Uri.parse(app.backend.baseUrl() + "teletarget/101/pixel.gif")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            // The 404 reaches the overlay through the client's HTTP error callback, as the WebView
            // would deliver it; the reason phrase is the standard one.
            web.webViewClient.onReceivedHttpError(overlay, image, WebResourceResponse("image/gif", null, 404, "Not Found", null, null))

            // Keeps the callback object of the latest evaluation. A different object later means
            // another evaluation has taken place.
            val tick = web.lastEvaluatedJavascriptCallback
            // Uses identity (!==), not equality, to detect a new evaluation. Three seconds leaves
            // room for several one-second ticks.
            assertTrue(app.until(3_000) { web.lastEvaluatedJavascriptCallback !== tick })
            // The new evaluation is again postTime, so the clock kept running after the error.
            assertTrue(web.lastEvaluatedJavascript.startsWith("javascript:postTime("))
        }
    }
}
