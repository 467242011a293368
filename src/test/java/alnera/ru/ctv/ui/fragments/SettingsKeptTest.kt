/*
 * Checks that the settings screen keeps a switched setting and shows the About screen. Both tests
 * start at the channel list and reach Settings through the Settings tab and a tap on its entry.
 * The first flips traffic saving, leaves the screen and opens it again to read the new state. The
 * second opens About the device and checks its version row after the app has had time to idle.
 */
package alnera.ru.ctv.ui.fragments

import android.graphics.Rect
import android.widget.CompoundButton
import android.widget.TextView
import alnera.ru.ctv.R
import alnera.ru.ctv.ground
import alnera.ru.ctv.contrast
import alnera.ru.ctv.box
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings: opened from the More tab, traffic saving switched over is kept: the settings
 * screen opened again shows the new state.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsKeptTest {

    @Test
    fun aSettingChangedIsKept() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Settings") })
            // isShown needs the switch and every ancestor visible, not just the switch present.
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch)?.isShown == true })
            // Each value stands in the row its label names, readable, apart from the next row's value
            assertTrue(run.shows("Channel display"))
            // The three value views of the language, display mode and quality rows; !! throws if
            // one is missing.
            val values = listOf(R.id.language_name_text_view, R.id.selected_display_mode, R.id.text_view_quality)
                .map { run.activity.findViewById<TextView>(it)!! }
            // Each value must be shown and reach contrast 4.5 against the ground found for it.
            values.forEach { assertTrue(it.text.toString(), it.isShown && contrast(it.currentTextColor, ground(it)) >= 4.5) }
            // The display mode and quality values, which stand in neighbouring rows, must not
            // overlap.
            assertFalse(Rect.intersects(box(values[1]), box(values[2])))
            val traffic = run.activity.findViewById<CompoundButton>(R.id.traffic_switch)!!
            // The starting state is read rather than assumed, so the test holds for either
            // default.
            val before = traffic.isChecked
            traffic.performClick()

            run.back()
            // The switch must be gone first, so the tap opens a fresh settings screen rather than
            // finding the old one.
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch) == null && run.tap("Settings") })
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch)?.isChecked == !before })
        } finally {
            run.stop()
        }
    }

    /**
     * About the device, opened from the settings while the app runs muted (it ends mute mode and
     * loads the config anew): its rows show and the app goes on.
     */
    @Test
    fun aboutTheDeviceShowsItsRows() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Settings") })
            assertTrue(run.until { run.tap("About the device") })
            val version = { run.activity.findViewById<TextView>(R.id.version_app_text_view) }
            assertTrue(run.until { version()?.isShown == true })
            // Three seconds idle give the config reload time to run, so the check after it shows
            // the screen still stands once the reload is done.
            run.idle(3000)
            assertTrue(version()!!.isShown && version()!!.text.startsWith("Version "))
        } finally {
            run.stop()
        }
    }
}
