/*
 * Opens the display mode choice in Settings under TvModeShadow, selects the mode not in use in the
 * list and moves focus to Cancel. It then sends a centre key down and up to the dialog. The
 * selected mode label, read before and after, must be unchanged.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.TvModeShadow
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * On a TV box: in the settings, the channel display's choice closed with Cancel pressed on the
 * remote keeps the display as it was. (A class of its own: the app keeps the TV check once made.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TvModeShadow::class])
class DisplayModeTvTest {

    @Test
    fun cancelPressedOnTheRemoteKeepsTheChannelDisplay() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Settings") })
            val mode = { run.activity.findViewById<TextView>(R.id.selected_display_mode)!!.text.toString() }
            assertTrue(run.until { run.activity.findViewById<View>(R.id.container_display_mode)?.performClick() == true })
            val before = mode()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            val cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            // The other mode highlighted with the remote, then the focus moved on to Cancel
            assertTrue(run.until { cancel.requestFocusFromTouch() })
            // The row index is picked from the current label, so the highlighted row is the other
            // mode.
            val other = if (before == run.activity.getString(R.string.display_mode_square)) 0 else 1
            dialog.listView.setSelection(other)
            run.idle(300)
            // Both must hold together: focus on Cancel while the other row stays selected, so the
            // centre key could act on either.
            assertTrue(cancel.requestFocus() && dialog.listView.selectedItemPosition == other)
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                dialog.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
            }
            assertTrue(run.until { !dialog.isShowing })
            // Idles after the dialog closes so any late change to the label would show before it
            // is compared.
            run.idle(500)
            assertEquals(before, mode())
        } finally {
            run.stop()
        }
    }
}
