/*
 * Lets the main looper's clock run to just under, then just past, four hours of playback. The
 * player must still be playing at 3 h 59 min and must be paused after another two minutes. Once
 * paused, the player's controls must be visible, the pause control must be laid out, and the
 * controls container must sit above the video. ShellRun.use stops the run when the test ends.
 */
package alnera.ru.ctv.ui.player

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.os.Looper
import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in's config turns auto-pause on after four hours without the viewer; the
 * AutoPauseManager timer of the playing channel pauses the player then (not before) and leaves
 * its controls on screen.
 */
@RunWith(RobolectricTestRunner::class)
class AutoPauseTest {

    @Test
    fun fourIdleHoursPauseThePlayer() = ShellRun().use { run ->
        run.awaitPlaying()
        val looper = shadowOf(Looper.getMainLooper())

        // idleFor moves the main looper's clock forward and runs what falls due, so the timer sees
        // 3 h 59 min pass without real waiting.
        looper.idleFor(Duration.ofHours(4).minusMinutes(1))
        assertTrue(run.player.playWhenReady)

        // Two more minutes brings the total to 4 h 01 min, past the four-hour limit.
        looper.idleFor(Duration.ofMinutes(2))
        // The pause may land after the idle call returns, so the test polls for it before the firm
        // check.
        assertTrue(run.until { !run.player.playWhenReady })
        assertFalse(run.player.playWhenReady)
        val controls = run.activity.findViewById<PlayerControlView>(R.id.player_control_view)
        assertTrue(controls.isVisible)
        // The panel holds the controls (they come and go with it) and is raised above the video
        val pause = controls.findViewById<View>(R.id.control_pause)
        // The pause control must be visible on screen and have a positive width, which shows it
        // was actually laid out.
        assertTrue(pause.isShown && pause.width > 0)
        // A higher z draws the container above the player view, so the controls are not hidden
        // behind the video.
        assertTrue(run.activity.findViewById<View>(R.id.controls_container).z > run.activity.findViewById<View>(R.id.player_view).z)
    }
}
