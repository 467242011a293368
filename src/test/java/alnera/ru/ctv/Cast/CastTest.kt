/*
 * Exercises the toolbar cast button once a channel plays. It checks that the button shares the
 * Cast context's merged route selector, clicks it and inspects the chooser dialog Robolectric
 * recorded. Finally it confirms the Cast state, the app's own session flag and that the local
 * player still wants to play.
 */
package alnera.ru.ctv.Cast

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialog
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The playing channel sets up the cast button with the Cast context's route selector; the
 * Cast stand-in has no device, so the chooser it opens lists none, no cast session starts and the
 * channel keeps playing on the device.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {

    @Test
    fun castButtonFindsNoDeviceAndPlaybackStaysLocal() = ShellRun().use { run ->
        run.awaitPlaying()
        val button = run.activity.findViewById<MediaRouteButton>(R.id.toolbar_cast_button)
        // Equal selectors mean the button looks for exactly the routes the Cast framework asks
        // for.
        assertEquals(CastContext.getSharedInstance(run.activity).mergedSelector, button.routeSelector)

        assertTrue(button.performClick())
        assertTrue(run.until { ShadowDialog.getLatestDialog() is MediaRouteChooserDialog })
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(run.texts(chooser).any { it.startsWith("Finding devices") })
        // A visible android.R.id.empty is the chooser's empty-list state.
        assertEquals(View.VISIBLE, chooser.findViewById<View>(android.R.id.empty).visibility)

        assertEquals(CastState.NO_DEVICES_AVAILABLE, CastContext.getSharedInstance(run.activity).castState)
        assertFalse(Cast.isSessionActive())
        // playWhenReady still being true means nothing paused playback or handed it off.
        assertTrue(run.player.playWhenReady)
    }
}
