/*
 * Sets the app's install time to four days ago, then starts the shell and follows the mute-mode
 * exchange. The app must ask mute-mode with that install time and active=1. Its unmuted player
 * must request the EPG for channel 101 with tz 3. The answer must end up in the mute-mode shared
 * preferences with muteStatus 1. Because every step is polled with run.until, the order in which
 * these requests are made does not matter to the test.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Mute mode: the config's date_activate_v is the Valvoro activation date (epoch seconds); an
 * app installed on or after it leaves mute mode, one installed before stays muted and never asks
 * mute-mode (Robolectric's install time is 0: every other test runs muted). Installed four days
 * ago, the app asks mute-mode with its install time and active=1, and its player, no longer muted,
 * loads the Valvoro EPG of the federal channel it opens (the showcase module's epg?id&tz). The
 * stand-in answers "mute from the third day after install": the app keeps it, to mute from its
 * next start.
 */
@RunWith(RobolectricTestRunner::class)
class MuteModeTest {

    @Test
    fun installedAfterTheActivationDateTheAppLeavesMuteMode() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Install time in epoch seconds: now minus 4 × 86400 = 345600 seconds.
        val installed = System.currentTimeMillis() / 1000 - 4 * 86400
        // PackageInfo.firstInstallTime is in milliseconds, so the seconds value is multiplied by
        // 1000. This must happen before ShellRun starts the app, which reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = installed * 1000

        val run = ShellRun()
        try {
            assertTrue(run.until { run.backend.recorded("/mute-mode").isNotEmpty() })
            val ask = run.backend.recorded("/mute-mode").single()
            // The app must send the same seconds value it was given, as the installts query
            // parameter.
            assertEquals(installed.toString(), ask.query["installts"])
            assertEquals("1", ask.query["active"])

            // The query map must equal exactly id 101 and tz 3, so any extra parameter fails the
            // match.
            assertTrue(run.until { run.backend.recorded("/epg").any { it.query == mapOf("id" to "101", "tz" to "3") } })
            val prefs = app.getSharedPreferences("mute_mode_shared_preferences", Context.MODE_PRIVATE)
            // The stored value is JSON text, so the test looks for the muteStatus field inside it.
            // An empty default keeps the check false until the value has been written.
            assertTrue(run.until { prefs.getString("mute_mode_value", "")!!.contains("\"muteStatus\":1") })
        } finally {
            run.stop()
        }
    }
}
