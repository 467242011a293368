/*
 * Pauses the live channel, idles just past half a minute and resumes, which should open and close
 * a pause roll. It then leaves for the channel list, which should log a postroll. The statistics
 * count taken before resuming keeps the pause roll's line apart from the preroll's earlier lines.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.R
import alnera.ru.ctv.pathData
import alnera.ru.ctv.ShellRun
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A live pause longer than half a minute opens the pause roll when play resumes (its slot is
 * allowed by the config, its unit answers "no fill"); leaving the player for the channel list
 * opens the postroll, which the config turns off. (The exit roll belongs to leaving the full
 * screen for the split player's mini player, a layout these qualifiers don't have.)
 */
@RunWith(RobolectricTestRunner::class)
class PauseAndPostRollTest {

    @Test
    fun pauseRollAfterALongPauseAndPostRollOnLeaving() = ShellRun().use { app ->
        assertTrue(app.awaitPrerollEnd())
        app.tapPause()
        // Paused, the button shows the play icon, whose outline is not the pause icon's
        val button = app.activity.findViewById<ImageView>(R.id.control_pause)
        // createdFromResId tells which drawable resource the button now holds: the play icon while
        // paused.
        assertEquals(R.drawable.player_controller_ic_play, shadowOf(button.drawable).createdFromResId)
        val res = app.activity.resources
        // pathData compares the two vector outlines, so the check above means the icons really
        // look different.
        assertNotEquals(pathData(res, R.drawable.player_controller_ic_play), pathData(res, R.drawable.player_controller_ic_pause))
        // 31 seconds is just over the half-minute a live pause must last before resuming opens the
        // pause roll.
        app.idle(31_000)
        // Records how many statistics lines exist before resuming, so that the lines the pause
        // roll adds can be found after this point.
        val before = app.adStatistics().size
        app.tapPause()
        assertTrue(app.until(10_000) { app.adEvents().any { "SlotHasClosed(typeSlotEvent=PauseRoll" in it } })
        // first throws if no new line contains a slot entry, which fails the test here.
        val pause = app.adStatistics().drop(before).first { "слот=" in it }
        // The pause roll must be available in live mode; the line itself is the failure message.
        assertTrue(pause, "{доступен=" in pause && "режим=онлайн" in pause)

        // Leaving the player for the channel list is what opens the postroll.
        app.back()
        assertTrue(app.until(10_000) { app.adStatistics().any { "положение блока=пост" in it } })
        val post = app.adStatistics().first { "положение блока=пост" in it }
        // The postroll is reported unavailable, with the reason that showing it is forbidden.
        assertTrue(post, "недоступен" in post && "причина=запрещен показ" in post)
    }
}
