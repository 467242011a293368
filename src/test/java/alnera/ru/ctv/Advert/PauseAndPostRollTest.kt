package alnera.ru.ctv.Advert

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J25: a live pause longer than half a minute opens the pause roll when play resumes (its slot is
 * allowed by the config, its unit answers "no fill"); leaving the player for the channel list
 * opens the postroll, which the config turns off. (The exit roll belongs to leaving the full
 * screen for the split player's mini player, a layout these qualifiers don't have.)
 */
@RunWith(RobolectricTestRunner::class)
class PauseAndPostRollTest {

    @Test
    fun pauseRollAfterALongPauseAndPostRollOnLeaving() {
        val app = AdsApp()
        try {
            assertTrue(app.awaitPrerollEnd())
            app.tapPause()
            app.idleUntil(31_000) { false }
            val before = app.stats().size
            app.tapPause()
            assertTrue(app.idleUntil(10_000) { app.events().any { "SlotHasClosed(typeSlotEvent=PauseRoll" in it } })
            val pause = app.stats().drop(before).first { "слот=" in it }
            assertTrue(pause, "{доступен=" in pause && "режим=онлайн" in pause)

            app.activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(app.idleUntil(10_000) { app.stats().any { "положение блока=пост" in it } })
            val post = app.stats().first { "положение блока=пост" in it }
            assertTrue(post, "недоступен" in post && "причина=запрещен показ" in post)
        } finally {
            app.stop()
        }
    }
}
