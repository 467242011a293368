package alnera.ru.ctv.ui.dialogs

import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.TvModeShadow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J12 on a TV box: back from the player shows the channel list, back from the list asks through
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
            assertFalse(run.activity.isFinishing)
            val dialog = run.activity.supportFragmentManager.fragments.first { it is ExitDialog } as ExitDialog
            assertTrue(run.tap("Exit", dialog.dialog!!.window!!.decorView))
            assertTrue(run.until { run.activity.isFinishing })
        } finally {
            run.stop()
        }
    }
}
