/*
 * The test writes the mute-mode preference before ShellRun starts, waits for the overlay view to
 * be added, and then plays the page's part by hand. It calls the page load end and checks the
 * JavaScript the overlay evaluates, then posts the bridge message and checks that the overlay
 * becomes visible.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.R
import alnera.ru.ctv.hbbTeletarget.HbbTeletarget
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.widget.FrameLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Once the first channel plays, the player lays the teletarget overlay of the config over it:
 * the page assets/teletarget.html, handed the channel's teletarget URL when it has loaded, and
 * its WebView bridge, whose "show" message brings the overlay up. (Robolectric runs no page
 * script: the test plays the page's part, the load end and the message.)
 */
@RunWith(RobolectricTestRunner::class)
class TeletargetOverlayTest {

    @Test
    fun theOverlayPageLoadsWithTheChannelsUrlAndItsBridge() {
        // An install whose Valvoro activation an earlier start stored: out of mute mode, where the player takes no ads manager
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mute_mode_shared_preferences", 0)
            .edit().putBoolean("mute_activate_status_value", true).commit()
        // The preference is written with commit, which is synchronous, so it is stored before the
        // app starts.
        ShellRun().use { app ->
            val frame = app.activity.findViewById<FrameLayout>(R.id.teletarget_frame_layout)
            // Up to 30 seconds for the player to add the overlay view once the channel plays.
            assertTrue(app.until(30_000) { frame.childCount > 0 })
            val overlay = frame.getChildAt(0) as HbbTeletarget
            val web = shadowOf(overlay)
            // The overlay loads its page from the app's assets through the file URL of the asset
            // folder.
            assertEquals("file:///android_asset/teletarget.html", web.lastLoadedUrl)
            // open throws if the asset does not exist, so this proves the page ships with the app.
            app.activity.assets.open("teletarget.html").close()

            // Robolectric fires no load end for the page, so the test calls onPageFinished itself;
            // the overlay then evaluates loadTeletarget.
            web.webViewClient.onPageFinished(overlay, web.lastLoadedUrl)
            // JSONObject.quote gives the quoted, escaped string literal. Here it wraps the backend
            // base URL followed by teletarget/101.
            assertEquals("javascript:loadTeletarget(${JSONObject.quote(app.backend.baseUrl() + "teletarget/101")})", web.lastEvaluatedJavascript)

            // The overlay stays hidden until the page asks for it to be shown.
            assertEquals(View.GONE, overlay.visibility)
            (web.getJavascriptInterface("WebView") as HbbTeletarget.Messages).postMessage("""{"type":"interactive","action":"show"}""")
            // The visibility change is not checked at once; it is polled for up to two seconds.
            assertTrue(app.until(2_000) { overlay.visibility == View.VISIBLE })
        }
    }
}
