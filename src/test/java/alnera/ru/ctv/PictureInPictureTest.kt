/*
 * Turns on the picture-in-picture feature and grants notifications, answers the two start dialogs,
 * waits for playback, then simulates the user leaving. The activity must then be in
 * picture-in-picture mode, and no service, such as the floating window, may have been started.
 */
package alnera.ru.ctv

import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The system picture-in-picture (FloatingPlayerTest has the floating window of devices
 * without it): once the start dialogs are answered, home pressed while the channel plays
 * (MainActivity.onUserLeaveHint) enters picture-in-picture; no floating window starts.
 */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureTest {

    @Test
    fun homeWhilePlayingEntersPictureInPicture() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        ShellRun().use { run ->
            // The region dialog, then the location one
            assertTrue(run.until { ShadowDialog.getLatestDialog()?.let { it.isShowing && run.tap("OK", it.window!!.decorView) } == true })
            assertTrue(run.until { run.dialog("LocationPermissionDialog")?.let { run.tap("Not now", it.window!!.decorView) } == true })
            run.awaitPlaying()
            assertTrue(run.until { run.player.isPlaying })

            // userLeaving drives onUserLeaveHint the way pressing home does.
            run.controller.userLeaving()
            assertTrue(run.activity.isInPictureInPictureMode)
            assertNull(shadowOf(app).nextStartedService)
        }
    }
}
