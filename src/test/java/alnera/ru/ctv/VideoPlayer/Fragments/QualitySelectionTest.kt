/*
 * Checks that a quality picked in the player's dialog reaches ExoPlayer's track selector and is
 * stored for the channel. The remember-quality preset is set through the same repository the app
 * reads, before playback is awaited. The test then opens the dialog from the quality button, taps
 * 480p and reads back both the stored value and the selector's override for the video track
 * groups.
 */
package alnera.ru.ctv.VideoPlayer.Fragments

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.domain.ManualDI
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The stand-in's channel stream lists 240p, 480p and 720p variants; the player's quality
 * button offers them after AUTO, and picking 480p gives the track selector an override of that
 * track and keeps the choice for the channel (the user has "remember quality" on). (The override
 * is what the app hands to ExoPlayer; the stand-in's segments carry no video to render it.)
 */
@RunWith(RobolectricTestRunner::class)
class QualitySelectionTest {

    @Test
    fun picking480pOverridesTheVideoTrackAndIsKeptForTheChannel() = ShellRun().use { run ->
        val presets = ManualDI.providePresetsRepository(run.activity)
        // Set before playback is awaited, so the pick made below is stored per channel.
        presets.setQualityMemorize(true)
        run.awaitPlaying()
        val master = run.backend.recorded("/stream/101/master.m3u8")
        // The master playlist lists the variants the dialog offers, so it must have been fetched
        // first.
        assertTrue(master.isNotEmpty())

        val button = run.activity.findViewById<View>(R.id.buttonQuality)
        // The button only becomes visible once the stream is playing, so the test waits for it.
        assertTrue(run.until { button.visibility == View.VISIBLE })
        // The button has a face and lies on the screen
        val at = IntArray(2).also { button.getLocationOnScreen(it) }
        val screen = run.root
        // Its right and bottom edges stay within the root view's size, so the button is on screen
        // and can be reached.
        assertTrue(button.width > 0 && button.height > 0 && at[0] + button.width <= screen.width && at[1] + button.height <= screen.height)
        button.performClick()
        val fragments = run.activity.supportFragmentManager
        // The fragment is added before its dialog exists, so the wait is on dialog rather than on
        // the fragment.
        assertTrue(run.until { (fragments.findFragmentByTag("QualityDialogFragment") as DialogFragment?)?.dialog != null })
        val dialog = fragments.findFragmentByTag("QualityDialogFragment") as DialogFragment
        val rows = dialog.dialog!!.window!!.decorView
        // Rows fill after the dialog shows; 720p is awaited first and the rest checked once it is
        // there.
        assertTrue(run.until { run.shows("720p", rows) })
        // " AUTO" is matched with its leading space, exactly as the row's text stands.
        assertTrue(listOf(" AUTO", "240p", "480p").all { run.shows(it, rows) })
        run.tap("480p", rows)
        // The wait's result is not asserted here; the assertion on the next line reports a wrong
        // value.
        run.until { presets.getQualityForChannelId("101") == 2 }

        assertEquals(2, presets.getQualityForChannelId("101"))
        val selector = run.player.trackSelector as DefaultTrackSelector
        // Renderer index 0's groups, the same index the override is looked up under.
        val groups = selector.currentMappedTrackInfo!!.getTrackGroups(0)
        val override = selector.parameters.getSelectionOverride(0, groups)!!
        // tracks.single() requires the override to name exactly one track, whose format height
        // must be 480.
        assertEquals(480, groups[override.groupIndex].getFormat(override.tracks.single()).height)
    }
}
