/*
 * Drives the number search with key events: the first digit goes to the activity's onKeyDown, and
 * later keys go to the dialog's decor view as down and up pairs. After each key it checks the
 * shown query and the matches. It closes the dialog with back, reopens it and confirms the focused
 * match with centre. It then checks that the backend got the stream request and that the player
 * view shows the channel.
 */
package alnera.ru.ctv.Others.ChannelByNumberDialog

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Channel by number: a digit key on the channel list opens ChannelByNumberDialog with the
 * channels whose number starts with it; a further digit narrows the search, here to none; back
 * closes it. Typed again, OK on the channel found opens that channel in the player.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelByNumberTest {

    @Test
    fun aTypedNumberOpensThatChannel() {
        val run = ShellRun().atChannelList()
        try {
            // Looked up by tag on every call, so null means the dialog is gone.
            val dialog = { run.dialog("searchChannelByNumberDialog") }
            val screen = { dialog()!!.window!!.decorView }
            // A full press is a down event followed by an up event, as a remote sends.
            fun press(code: Int) = screen().let {
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            }
            run.activity.onKeyDown(KeyEvent.KEYCODE_3, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
            assertTrue(run.until(clock = false) { dialog()?.let { run.shows("Мультландия", screen()) } == true })
            assertTrue(run.shows("3", screen()))

            press(KeyEvent.KEYCODE_0)
            // With 30 typed, the channel that matched 3 must no longer be listed.
            assertTrue(run.until(clock = false) { run.shows("30", screen()) && !run.shows("Мультландия", screen()) })
            assertTrue(dialog()!!.findViewById<TextView>(R.id.text_view_channels_not_found)!!.let { it.visibility == View.VISIBLE && it.text.isNotEmpty() })
            press(KeyEvent.KEYCODE_BACK)
            assertTrue(run.until(clock = false) { dialog() == null })

            run.activity.onKeyDown(KeyEvent.KEYCODE_3, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
            // Focus must already be inside the dialog, because the centre key acts on the focused
            // item.
            assertTrue(run.until(clock = false) { dialog()?.let { run.shows("Мультландия", screen()) && screen().findFocus() != null } == true })
            press(KeyEvent.KEYCODE_DPAD_CENTER)
            assertTrue(run.until {
                // The stream request, the closed dialog and the player view together show that the
                // channel opened.
                run.backend.recorded("/stream/103/").isNotEmpty() && dialog() == null &&
                    run.activity.findViewById<View>(R.id.player_view) != null && run.shows("Мультландия")
            })
        } finally {
            run.stop()
        }
    }
}
