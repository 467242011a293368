/*
 * Checks the back path on a TV box, with TvModeShadow making the app run as a TV. The run starts
 * at the channel list, so one back press should bring up ExitDialog and not end the activity. The
 * test then checks that both buttons can be read and that tapping Exit finishes the activity.
 */
package alnera.ru.ctv.ui.dialogs

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import alnera.ru.ctv.R
import alnera.ru.ctv.contrast
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.TvModeShadow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * On a TV box: back from the player shows the channel list, back from the list asks through
 * ExitDialog, and Exit closes the app (a phone finishes at once).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TvModeShadow::class])
class ExitDialogTest {

    @Test
    fun backFromTheSidebarAsksBeforeLeaving() {
        val run = ShellRun().atChannelList()
        try {
            run.back()
            assertTrue(run.until { run.activity.supportFragmentManager.fragments.any { it is ExitDialog } })
            // The activity must still be running while the dialog asks.
            assertFalse(run.activity.isFinishing)
            val dialog = run.activity.supportFragmentManager.fragments.first { it is ExitDialog } as ExitDialog
            // Exit and Stay read clearly on their buttons
            for (id in listOf(R.id.button_exit_app, R.id.button_stay_in_app)) {
                val button = dialog.dialog!!.findViewById<Button>(id)!!
                // The fill colour of the button's GradientDrawable; the cast throws if the
                // background is another kind of drawable.
                val ground = (button.background as GradientDrawable).color!!.defaultColor
                assertTrue(button.text.toString(), contrast(button.currentTextColor, ground) >= 4.5)
            }
            assertTrue(run.tap("Exit", dialog.dialog!!.window!!.decorView))
            assertTrue(run.until { run.activity.isFinishing })
        } finally {
            // In finally, so the run is stopped even when an assertion fails.
            run.stop()
        }
    }
}
