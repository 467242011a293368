/*
 * Runs under TvModeShadow so the app takes its TV path, then opens the report dialog from
 * Settings. It checks the layout with box rectangles: back must not overlap the ads overlay, and
 * send must lie fully inside the screen. After a problem is ticked and sent, it polls the
 * backend's feedback record for a 200 answer whose comment names the problem, then waits for the
 * dialog to close.
 */
package alnera.ru.ctv.Others.ReportDialog

import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import alnera.ru.ctv.R
import alnera.ru.ctv.box
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.TvModeShadow
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * On a TV box: "Report a problem" opens ReportDialogTV; a problem ticked and sent reaches the
 * stand-in's feedback API (SendProblemTV) and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TvModeShadow::class])
class ReportTvTest {

    @Test
    fun aTvReportReachesTheFeedbackApi() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Report a problem") })
            assertTrue(run.until { run.dialog("ReportDialog")?.findViewById<CheckBox>(R.id.video_error) != null })
            val report = run.dialog("ReportDialog")!!
            // Back stands beside the problems, not over the first one; Send lies inside the screen
            assertTrue(run.until { report.findViewById<View>(R.id.back_button)?.isShown == true })
            // box gives each view's screen rectangle; intersects is true for any shared area.
            assertFalse(Rect.intersects(box(report.findViewById(R.id.back_button)), box(report.findViewById(R.id.ads_overlay))))
            // The screen as a rectangle from the origin to the display's pixel size; contains
            // requires send to lie wholly within it.
            val screen = run.activity.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }
            assertTrue(screen.contains(box(report.findViewById(R.id.send_button))))
            report.findViewById<CheckBox>(R.id.video_error)!!.performClick()
            report.findViewById<android.view.View>(R.id.send_button)!!.performClick()

            assertTrue(run.until {
                // orEmpty makes a request without a comment simply not match instead of throwing.
                run.backend.recorded("/feedback").any { it.status == 200 && run.param(it, "comment").orEmpty().contains("Video error") }
            })
            assertTrue(run.until { run.dialog("ReportDialog") == null })
        } finally {
            run.stop()
        }
    }
}
