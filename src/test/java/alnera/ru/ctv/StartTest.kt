/*
 * Starts the app through ShellRun with native graphics, so real layout and a screenshot are
 * possible. It waits for the first channel to play, goes back to the list and checks its texts,
 * the config and playlist requests, the first row's height and children, and the region dialog's
 * title. It then writes the screen to a PNG.
 */
package alnera.ru.ctv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: ApplicationCtv from the manifest, MainActivity against the backend
 * stand-in; config and playlist load, the first channel plays and, back from it, the channel list
 * shows the stand-in's channels under their category. Prints what that screen shows and saves it
 * as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun theFirstScreenListsTheStandInsChannels(): Unit = ShellRun().use { run ->
        assertTrue(ApplicationProvider.getApplicationContext<ApplicationCtv>() is ApplicationCtv)
        // The playlist's first channel opens at once, full screen; back leads to the list
        run.until(clock = false) { run.shows("Первый тестовый") }
        // Back from the full-screen channel leads to the list checked below.
        run.back()
        val list = run.activity.findViewById<RecyclerView>(R.id.recycler_view)
        run.until(clock = false) { run.shows("Первый тестовый", list) }
        // Printed so the run's output shows exactly what the screen lists.
        println("First screen: " + run.texts().joinToString(" | "))
        assertTrue(run.texts().containsAll(listOf("Федеральные", "Первый тестовый")))
        assertTrue(run.backend.recorded("config").isNotEmpty() && run.backend.recorded("playlist").isNotEmpty())
        // The first row holds its logo, name and star, and is as tall as a row a user can read
        val row = list.getChildAt(0)
        // 56 dp converted to pixels: at density 2.0, for example, the row must be at least 112
        // pixels tall.
        assertTrue(row.height >= 56 * row.resources.displayMetrics.density)
        for (id in listOf(R.id.icon_image_view, R.id.channel_name_text_view, R.id.fav_image_view)) {
            assertTrue(inside(row.findViewById(id), row))
        }
        // The region asked at start says what it asks
        val region = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.linear_layout_region)
        assertTrue(region != null && run.texts(region).contains(run.activity.getString(R.string.shell_region_title)))
        // A relative path, so the file lands under the test's working directory.
        run.shot(File("target/start-screen.png"))
    }
}
