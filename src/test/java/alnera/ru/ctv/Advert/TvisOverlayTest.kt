/*
 * Gives the app a WebView package and the mute-mode preference, starts it with TVIS on, and pauses
 * and resumes after the preroll. It then waits until the backend has served the TVIS VAST. From
 * the backend's recordings and the player's state it checks that the channel kept playing and that
 * no overlay was added.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.content.Context
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowWebView
import standin.backend.BackendStandIn

/**
 * The first channel is a TVIS channel of the config; play resumed after a pause starts its
 * TVIS overlay: the channel's overlay page from the ads config, the showcase's TVIS block
 * (get-ads), whose VAST is asked from the stand-in and has no fill, so no overlay is laid over
 * the channel and it plays on. The install is out of mute mode (its activation stored by an
 * earlier start) and has a WebView package, as devices do.
 */
@RunWith(RobolectricTestRunner::class)
class TvisOverlayTest {

    @Test
    fun tvisScansItsVastAndHandsBackToTheChannel() {
        // Robolectric has no current WebView package by default; this sets one.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0.6099.230" })
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mute_mode_shared_preferences", 0)
            .edit().putBoolean("mute_activate_status_value", true).commit()
        ShellRun(BackendStandIn.start(0).setAsBackend().tvisOn()).use { app ->
            assertTrue(app.awaitPrerollEnd())
            // A pause followed by an immediate resume is what starts the channel's TVIS.
            app.tapPause()
            app.tapPause()
            // The VAST request for block 901 shows that the get-ads answer was followed up.
            assertTrue(app.until { app.backend.recorded("/vast/901").isNotEmpty() })
            // Every get-ads request was for channel 101 and for no other channel.
            assertEquals(setOf("101"), app.backend.recorded("get-ads").map { it.query["channel_id"] }.toSet())

            // Counts the segment requests so far. New requests after this point show the stream is
            // still being fetched after TVIS.
            val segments = app.backend.recorded("/stream/101/seg").size
            assertTrue(app.until { app.backend.recorded("/stream/101/seg").size > segments })
            // The player is still set to play.
            assertTrue(app.player.playWhenReady)
            // With no fill, nothing is added to the hbb frame.
            assertEquals(0, app.activity.findViewById<FrameLayout>(R.id.hbb_frame_layout).childCount)
            // The ads manager reports that TVIS is not showing.
            assertFalse(app.activity.androidAdsManager!!.isTvisShowing())
        }
    }
}
