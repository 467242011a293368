/*
 * Opens the More tab from the channel list and checks its entries, its icons and sharing. The
 * entries are found by their English labels. The four entry icons must each have their own path
 * data. Tapping Share must start a chooser that wraps a send intent carrying the share text from
 * the backend's config.
 */
package alnera.ru.ctv.ui.more

import android.content.Intent
import alnera.ru.ctv.R
import alnera.ru.ctv.pathData
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The More tab: MoreScreen lists settings, rating, problem report and sharing; Share hands the
 * system chooser the share text the stand-in's config gave.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    @Test
    fun moreListsItsEntriesAndSharesTheConfigText() {
        val run = ShellRun().atChannelList()
        try {
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.shows("Rate the app") })
            // Each label must appear somewhere in the screen's texts. Only "Rate the app" is
            // waited for; the rest are checked straight after.
            assertTrue(run.texts().containsAll(listOf("Settings", "Report a problem", "Share")))

            // The icons MoreScreen tints alike tell the entries apart by their shapes
            val shapes = listOf(R.drawable.more_ic_settings, R.drawable.more_ic_rate, R.drawable.more_ic_report, R.drawable.more_ic_share)
                .map { pathData(run.activity.resources, it) }
            // Four drawables must give four distinct shapes, so two identical icons would shrink
            // the set to three.
            assertEquals(4, shapes.toSet().size)

            assertTrue(run.tap("Share"))
            // nextStartedActivity returns the intent the activity last tried to start, which here
            // is the system chooser.
            val chooser = shadowOf(run.activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser carries the real send intent in EXTRA_INTENT, and the share text is read
            // from there.
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("Смотрите ТВ онлайн бесплатно", send.getStringExtra(Intent.EXTRA_TEXT))
        } finally {
            run.stop()
        }
    }
}
