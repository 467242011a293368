/*
 * After the first preroll, the test marks the viewer as subscribed and switches channel. It then
 * checks that the preroll was skipped for the subscription and that no new ad request appeared in
 * the statistics.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import android.view.KeyEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Once the app knows the viewer subscribed (the flag the billing result sets, set here
 * by the test's own call), opening another channel asks for no ad: its preroll closes unopened and
 * the channel plays.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriberNoAdsTest {

    @Test
    fun aSubscriberIsAskedForNoAds() = ShellRun().use { app ->
        assertTrue(app.awaitPrerollEnd())
        // Sets the subscription flag directly on the ads manager, after the first preroll has
        // already run.
        app.activity.androidAdsManager!!.setSubscription(true)
        // The number of request lines so far is the baseline; the final check requires it to stay
        // the same.
        val asked = app.adStatistics().count { "запрошен=" in it }

        // Key 2 opens the second channel. The backend recording its stream request shows that the
        // switch happened.
        app.pressKey(KeyEvent.KEYCODE_2)
        assertTrue(app.until { app.backend.recorded("/stream/102/").isNotEmpty() })
        // The main manager logs that the subscription closed the preroll slot; it is polled for up
        // to three seconds.
        assertTrue(app.until(3_000) {
            ShadowLog.getLogsForTag("ads_main_manager").any { "subscription: slot PreRoll" in it.msg }
        })
        // No request line was added since the baseline, so no unit was asked.
        assertTrue(app.adStatistics().count { "запрошен=" in it } == asked)
    }
}
