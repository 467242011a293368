package alnera.ru.ctv.Others.ChannelByNumberDialog

import android.view.KeyEvent
import android.view.View
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J5, channel by number: a digit key on the channel list opens ChannelByNumberDialog with the
 * channels whose number starts with it; a further digit narrows the search, here to none. (The
 * row's own opening of the channel is not driven here: under Robolectric the main looper then
 * spends minutes per frame redrawing the search field's cursor, see the report.)
 */
@RunWith(RobolectricTestRunner::class)
class ChannelByNumberTest {

    @Test
    fun digitsSearchTheChannelsByNumber() {
        val run = ShellRun().atChannelList()
        try {
            run.activity.onKeyDown(KeyEvent.KEYCODE_3, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
            val dialog = { run.dialog("searchChannelByNumberDialog") }
            assertTrue(run.until(clock = false) { dialog()?.let { run.shows("Мультландия", it.window!!.decorView) } == true })
            assertTrue(run.shows("3", dialog()!!.window!!.decorView))

            dialog()!!.window!!.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0))
            assertTrue(run.until(clock = false) {
                run.shows("30", dialog()!!.window!!.decorView) && !run.shows("Мультландия", dialog()!!.window!!.decorView)
            })
            assertTrue(dialog()!!.findViewById<View>(R.id.text_view_channels_not_found)!!.visibility == View.VISIBLE)
        } finally {
            run.stop()
        }
    }
}
