/*
 * Registers a chooser and a mail app with Robolectric's package manager before the app starts. It
 * then opens the report sheet from Settings, ticks the video error and sends. The started chooser
 * intent is read from the application shadow, and the SENDTO intent wrapped in it is checked for
 * its recipient and for text naming the problem and the network details.
 */
package alnera.ru.ctv.Others.ReportDialog

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On a phone: "Report a problem" opens the bottom-sheet ReportDialog; a problem ticked and sent
 * goes out as mail through the system chooser (SendProblem), to the support address, with the
 * problem and the network details the stand-in gave.
 */
@RunWith(RobolectricTestRunner::class)
class ReportPhoneTest {

    @Test
    fun aPhoneReportOpensTheMailChooser() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device offers its chooser and one mail app
        offers(app, ComponentName("android", "com.android.internal.app.ChooserActivity"), IntentFilter(Intent.ACTION_CHOOSER))
        offers(app, ComponentName("org.example.mail", "org.example.mail.Compose"),
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        ShellRun().atChannelList().use { run ->
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Report a problem") })
            // Waits for the checkbox, not just the dialog, so the sheet's content exists before it
            // is used.
            assertTrue(run.until { run.dialog("ReportDialog")?.findViewById<CheckBox>(R.id.video_error) != null })
            val report = run.dialog("ReportDialog")!!
            // The sheet says what it is for
            assertTrue(run.shows("Report a problem", report.window!!.decorView))
            report.findViewById<CheckBox>(R.id.video_error)!!.performClick()
            report.findViewById<View>(R.id.send_button)!!.performClick()

            // Polled on the application's shadow, where the started chooser is recorded.
            assertTrue(run.until { shadowOf(app).peekNextStartedActivity() != null })
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The mail intent travels wrapped as the chooser's EXTRA_INTENT.
            val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
            val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
            // The text doubles as the assertion message, so a failure prints the whole mail body.
            assertTrue(text, text.contains("Video error") && text.contains("standin"))
        }
    }

    /**
     * Registers an exported activity and adds the default category to its filter, which implicit
     * intents need in order to match.
     */
    private fun offers(app: Application, component: ComponentName, filter: IntentFilter) {
        val packages = shadowOf(app.packageManager)
        packages.addOrUpdateActivity(ActivityInfo().apply { packageName = component.packageName; name = component.className; exported = true })
        packages.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }
}
