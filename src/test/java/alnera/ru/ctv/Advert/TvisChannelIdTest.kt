/*
 * Sets up a WebView package and the mute-mode preference, then starts the app with TVIS turned on
 * in the backend. After the preroll, it calls runTvis directly with a copy of the current channel
 * whose id is not numeric. The test passes once the backend records a get-ads request for channel
 * 0.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.content.Context
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowWebView
import standin.backend.BackendStandIn
import tv.alnera.hbb.FtsHelper

/**
 * A channel whose id is not a number still has its TVIS asked for (under 0, as the other
 * ad paths give such a channel), and the app goes on.
 */
@RunWith(RobolectricTestRunner::class)
class TvisChannelIdTest {

    @Test
    fun aChannelWhoseIdIsNotANumberStillAsksForItsTvis() {
        // Robolectric starts with no current WebView package; this sets one for the app, as
        // TvisOverlayTest does.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0.6099.230" })
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mute_mode_shared_preferences", 0)
            .edit().putBoolean("mute_activate_status_value", true).commit()
        // tvisOn turns TVIS on in the backend data for this run.
        ShellRun(BackendStandIn.start(0).setAsBackend().tvisOn()).use { app ->
            assertTrue(app.awaitPrerollEnd())
            // The player hands the ads its channel as it starts TVIS, here one whose id is a name
            val channel = app.video.currentChannel.copy(id = "first-test")
            // runTvis gets the hbb frame, the video fragment's child fragment manager, an
            // FtsHelper whose fts is null and the video fragment itself.
            app.activity.androidAdsManager!!.runTvis(channel, app.activity.findViewById(R.id.hbb_frame_layout),
                app.video.childFragmentManager, object : FtsHelper { override val fts: Long? = null }, app.video)
            // A non-numeric id is sent as channel_id "0"; the check polls the recorded get-ads
            // requests for that value.
            assertTrue(app.until { app.backend.recorded("get-ads").any { it.query["channel_id"] == "0" } })
        }
    }
}
