/*
 * Runs the app once under Robolectric and follows one channel from live play to the archive,
 * checking each stage by the media item the player holds and the requests the test backend
 * recorded. The settings and system brightness are written before ShellRun starts, so the app
 * finds them stored when it launches. play then waits for playback, swipes, opens the guide and
 * picks a programme. Each step first waits through run.until for the view or player state it acts
 * on, because loading, layout and guide data arrive after the call that starts them.
 */
package alnera.ru.ctv.VideoPlayer.Fragments

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.domain.ManualDI
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.Player
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The first channel opens at start; VideoFragment fills the stream URL's macros and hands it
 * to LimexPlayer, whose ExoPlayer loads the stand-in's live HLS (master, media playlist, segments)
 * and becomes ready to play once the preroll has found no ad. A past programme picked in the
 * channel's guide then plays from the archive. (Decoding and rendering are not run here: the
 * assertions stop at the media item handed over and the player state read back.) With brightness
 * swipes on in the settings, a swipe down on the player's left half dims the screen one step from
 * the system brightness.
 */
@RunWith(RobolectricTestRunner::class)
class PlayChannelTest {

    @Test
    fun firstChannelPlaysLiveThenAPastProgrammeFromTheArchive() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Stored before the app starts, so the player's gesture handling reads it already on.
        ManualDI.providePresetsRepository(app).saveBrightnessSettings(true)
        // The system value the swipe steps from; with the system's 0–255 scale, 128 makes the 50 %
        // start of the worked numbers below.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        // use closes the run even when an assertion inside play throws.
        ShellRun().use { run -> play(run) }
    }

    private fun play(run: ShellRun) {
        run.awaitPlaying()
        // The did and bundle query parameters are the macros the fragment filled in for this
        // device and package, and the 101 path shows the first channel was the one opened.
        assertEquals(
            run.backend.baseUrl() + "stream/101/master.m3u8?did=robolectric-device&bundle=alnera.ru.ctv",
            run.player.currentMediaItem!!.localConfiguration!!.uri.toString()
        )
        assertTrue(run.player.isCurrentMediaItemLive)
        // A segment request shows the player went past the master and media playlists to load
        // media.
        assertTrue(run.backend.recorded("/stream/101/seg").isNotEmpty())

        // A swipe down on the left half: 128 of the system's 255 is 50 %, one step down 45 %
        val frame = run.video.requireView().findViewById<View>(R.id.frame_player)
        // A quarter of the width puts the touch in the left half, and half the height centres it,
        // so the move has room below.
        val (x, y) = frame.width / 4f to frame.height / 2f
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // The move is a tenth of the frame's height downward; the expected 0.45 shows this
        // distance counts as exactly one step.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y + frame.height / 10f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y + frame.height / 10f, 0))
        // screenBrightness is a 0–1 fraction on the window, so 45 % reads as 0.45, within a
        // tolerance of 0.001.
        assertEquals(0.45f, run.activity.window.attributes.screenBrightness, 0.001f)

        // The player's guide (its control panel's EPG entry; the phone panel has no button for it):
        // yesterday, then its first programme
        run.video.showEpg()
        // Yesterday on the channel's clock (UTC+3), found by its date: the strip is not centred on
        // today at every hour. Until the guide's own load ends the strip holds only the days stored
        // before (today's programmes, perhaps one from yesterday); the archive's days before
        // yesterday come with that load.
        val day = DateTimeFormatter.ofPattern("d MMMM", Locale("ru")).format(LocalDate.now(ZoneOffset.ofHours(3)).minusDays(1))
        // Gives the adapter position of the laid-out date row whose text ends with yesterday's
        // date. It gives -1 when the strip is absent or that row is not among its current
        // children, so a row scrolled out of view is not found.
        fun yesterday() = run.activity.findViewById<RecyclerView?>(R.id.dates_recycler_view)?.let { dates ->
            (0 until dates.childCount).map { dates.getChildAt(it) }.firstOrNull { run.texts(it).any { t -> t.endsWith(day) } }?.let(dates::getChildAdapterPosition)
        } ?: -1
        // Above 0 and not merely found: at least one day must stand before yesterday, which holds
        // only once the guide's load has added the earlier archive days.
        assertTrue(run.until { yesterday() > 0 })
        val dates = run.activity.findViewById<RecyclerView>(R.id.dates_recycler_view)
        // Read again after the wait, since the position can move as days are added.
        val yesterday = yesterday()
        dates.scrollToPosition(yesterday)
        // A view holder exists only after the scroll is laid out, so the click must wait for it.
        assertTrue(run.until { dates.findViewHolderForAdapterPosition(yesterday) != null })
        dates.findViewHolderForAdapterPosition(yesterday)!!.itemView.performClick()
        val programmes = run.activity.findViewById<RecyclerView>(R.id.recycler_program_list)
        programmes.scrollToPosition(0)
        assertTrue(run.until { programmes.findViewHolderForAdapterPosition(0) != null })
        val first = programmes.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's first text is taken as the programme name; the assertion message shows it if
        // the check fails.
        val name = run.texts(first).first()
        assertTrue(name, name.contains("Ночные новости"))
        // The guide lies on its own ground over the player, its days above its programmes, the
        // programme names readable on it
        val ground = generateSequence(programmes as View) { it.parent as? View }.firstNotNullOf { (it.background as? ColorDrawable)?.color }
        // 4.5 is the WCAG minimum contrast ratio for normal text.
        assertTrue(ColorUtils.calculateContrast(first.findViewById<TextView>(R.id.name_text_view).currentTextColor, ground) >= 4.5)
        val (d, p) = IntArray(2).also { dates.getLocationOnScreen(it) } to IntArray(2).also { programmes.getLocationOnScreen(it) }
        // Index 1 is the on-screen y, so the dates' bottom edge must not reach below the
        // programmes' top edge.
        assertTrue(d[1] + dates.height <= p[1])
        first.performClick()
        assertTrue(run.until {
            // Archive playback is recognised by a utc query parameter on the new media item
            // together with the player reaching READY, not by the item changing alone.
            run.video.exoPlayer?.let { it.currentMediaItem?.localConfiguration?.uri?.getQueryParameter("utc") != null && it.playbackState == Player.STATE_READY } == true
        })
        assertFalse(run.player.isCurrentMediaItemLive)
        // The media playlist request carries lutc only for archive playback, which ties the player
        // state to what was really fetched.
        assertTrue(run.backend.recorded("/stream/101/media.m3u8").any { it.query.containsKey("lutc") })
    }
}
