/*
 * Turns off system picture-in-picture, allows overlays, waits for the first channel's stream and
 * then taps the player's picture-in-picture button. The started service intent and the home intent
 * are read from the application shadow. The service is then built with that intent and started
 * twice, and the window manager shadow's views are counted by overlay type.
 */
package alnera.ru.ctv.Services

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.domain.models.playlist.ChannelData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The floating player: on a device without system picture-in-picture, with overlays allowed,
 * the player's picture-in-picture button starts PlayerWindowService with the playing channel and
 * sends the app to the home screen. The service shows its window; started again while the window
 * shows (the app left once more), it keeps one window. (One test: a second app start in the same
 * JVM keeps the first one's database, whose stream URLs name the first stand-in's port.)
 */
@RunWith(RobolectricTestRunner::class)
class FloatingPlayerTest {

    @Test
    fun thePipButtonStartsTheFloatingPlayer() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false)
        ShadowSettings.setCanDrawOverlays(true)
        val run = ShellRun()
        try {
            assertTrue(run.until { run.shows("Первый тестовый") && run.backend.recorded("/stream/101/").isNotEmpty() })
            // The condition is always false, so this only lets two seconds pass.
            run.until(2_000) { false }
            // The button has an icon and lies on the screen
            val pip = run.activity.findViewById<ImageView>(R.id.buttonImageInImage)!!
            val at = IntArray(2).also { pip.getLocationOnScreen(it) }
            // The button's far edges must lie within the root view's width and height.
            assertTrue(pip.drawable != null && pip.width > 0 && at[0] + pip.width <= run.root.width && at[1] + pip.height <= run.root.height)
            pip.performClick()

            // nextStartedService removes the intent from the queue, so it is read once and kept.
            val service = shadowOf(app).nextStartedService
            assertEquals(PlayerWindowService::class.java.name, service.component!!.className)
            // The channel travels as a Serializable ChannelData extra under the key channel.
            assertEquals("101", (service.getSerializableExtra("channel") as ChannelData).id)
            assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

            // Built with the very intent the app started, so the service sees the same channel
            // extra.
            val window = Robolectric.buildService(PlayerWindowService::class.java, service).create()
            window.startCommand(0, 1)
            // The second start, with a new start id, stands for the app being left again while the
            // window shows.
            window.startCommand(0, 2)
            val overlays = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
                .count { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
            // Exactly one view of type TYPE_APPLICATION_OVERLAY; two would mean the second start
            // added a window.
            assertEquals(1, overlays)
        } finally {
            run.stop()
        }
    }
}
