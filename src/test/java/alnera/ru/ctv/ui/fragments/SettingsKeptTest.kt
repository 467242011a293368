package alnera.ru.ctv.ui.fragments

import android.widget.CompoundButton
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J7, settings: opened from the More tab, traffic saving switched over is kept: the settings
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
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch)?.isShown == true })
            val traffic = run.activity.findViewById<CompoundButton>(R.id.traffic_switch)!!
            val before = traffic.isChecked
            traffic.performClick()

            run.back()
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch) == null && run.tap("Settings") })
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch)?.isChecked == !before })
        } finally {
            run.stop()
        }
    }
}
