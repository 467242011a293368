/*
 * Waits for the preroll slot to open and checks that the player is held. It then waits for the
 * slot to finish and reads the order of the no-fill answers from the statistics before the player
 * is released.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.R
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The first channel opens behind its preroll; the slot walks the config's pattern
 * (interstitial, then the video units by their sort), every SDK stand-in and the empty VAST answer
 * "no fill", and the slot hands the stream back: the channel plays.
 */
@RunWith(RobolectricTestRunner::class)
class PrerollAtStartTest {

    @Test
    fun prerollStepsThroughItsPatternAndTheChannelPlays() = ShellRun().use { app ->
        assertTrue(app.until { app.adEvents().any { "SlotHasOpened(typeSlotEvent=PreRoll" in it } })
        // The PlayerView has its player once the preroll slot has opened; the !! fails the test if
        // it does not.
        val player = app.activity.findViewById<PlayerView>(R.id.player_view).player!!
        assertFalse("held while the preroll runs", player.playWhenReady)

        assertTrue(app.awaitPrerollEnd())
        // Pulls the unit number in front of "_" from every no-fill line, in the order the lines
        // were logged.
        val noAd = app.adStatistics().mapNotNull { Regex("нет рекламы=(\\d+)_").find(it)?.groupValues?.get(1) }
        // Only the first four no-fills are compared, so any later no-fill lines do not affect this
        // check.
        assertEquals(listOf("706", "702", "703", "701"), noAd.take(4))
        // Playback resumes only after the slot hands the stream back, so playWhenReady is polled
        // for up to five seconds.
        assertTrue(app.until(5_000) { player.playWhenReady })
    }
}
