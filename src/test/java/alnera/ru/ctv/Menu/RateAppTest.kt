/*
 * Runs the rating dialog twice from the Settings tab. The first test checks that the five stars
 * share one row in ascending x order, sends four stars, then watches for the backend's rating
 * record and the store intent started afterwards. The second picks one star, cancels, reopens and
 * sends the default, checking that only a five was recorded and that no BadEstimateDialog
 * followed.
 */
package alnera.ru.ctv.Menu

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Rating the app: "Rate the app" opens MenuClass's EstimateDialog; four stars sent reach the
 * stand-in's rating API with value 4 and, a second later, the store page is asked for. A low star
 * picked and cancelled is forgotten: the dialog opened again shows five stars and sends five.
 */
@RunWith(RobolectricTestRunner::class)
class RateAppTest {

    @Test
    fun fourStarsReachTheRatingApi() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            // Polled because the Settings content appears after the tab switch; each poll tries
            // the tap again until it succeeds.
            assertTrue(run.until { run.tap("Rate the app") })
            val estimate = ShadowDialog.getLatestDialog()
            assertTrue(estimate is EstimateDialog && estimate.isShowing)
            // Titled, the stars one to five in a row from left to right
            assertTrue(run.shows("Rate the app", estimate.window!!.decorView))
            // A lambda, so positions are measured again on each poll once layout has run.
            val stars = { listOf(R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five)
                .map { id -> IntArray(2).also { estimate.findViewById<android.view.View>(id)!!.getLocationOnScreen(it) } } }
            // Each neighbouring pair must share y and have a strictly larger x; for example, star
            // one at x 100 and star two at x 160 on the same y passes.
            assertTrue(run.until(2000, clock = false) { stars().zipWithNext().all { (a, b) -> a[1] == b[1] && a[0] < b[0] } })
            estimate.findViewById<android.view.View>(R.id.star_four)!!.performClick()
            estimate.findViewById<android.view.View>(R.id.sendEstimate)!!.performClick()

            assertTrue(run.until {
                // Only a request answered with 200 and carrying value 4 counts, so a failed send
                // does not pass.
                run.backend.recorded("/rating").any { it.status == 200 && run.param(it, "value") == "4" }
            })
            assertTrue(run.until {
                // toString on a missing intent or data yields "null", which fails the contains
                // check instead of throwing.
                org.robolectric.Shadows.shadowOf(run.activity).nextStartedActivity?.data.toString().contains("details?id=")
            })
        } finally {
            run.stop()
        }
    }

    @Test
    fun aCancelledLowRatingIsNotSentNextTime() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Rate the app") })
            val first = ShadowDialog.getLatestDialog()
            first.findViewById<android.view.View>(R.id.star_one)!!.performClick()
            first.findViewById<android.view.View>(R.id.cancelEstimate)!!.performClick()
            assertTrue(run.until { run.tap("Rate the app") })
            val again = ShadowDialog.getLatestDialog()
            // Must be a new dialog instance, not the cancelled one shown again.
            assertTrue(again !== first && again is EstimateDialog)
            // Sent without touching the stars, so what goes out is the reopened dialog's default.
            again.findViewById<android.view.View>(R.id.sendEstimate)!!.performClick()

            assertTrue(run.until { run.backend.recorded("/rating").any { run.param(it, "value") == "5" } })
            // The cancelled one-star pick must never have reached the backend.
            assertTrue(run.backend.recorded("/rating").none { run.param(it, "value") == "1" })
            assertTrue(ShadowDialog.getLatestDialog() !is BadEstimateDialog)
        } finally {
            run.stop()
        }
    }
}
