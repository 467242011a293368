package alnera.ru.ctv

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * J1, the README's start: ApplicationCtv from the manifest, MainActivity against the backend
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
        run.back()
        val list = run.activity.findViewById<RecyclerView>(R.id.recycler_view)
        run.until(clock = false) { run.shows("Первый тестовый", list) }
        println("First screen: " + run.texts().joinToString(" | "))
        assertTrue(run.texts().containsAll(listOf("Федеральные", "Первый тестовый")))
        assertTrue(run.backend.recorded("config").isNotEmpty() && run.backend.recorded("playlist").isNotEmpty())
        run.shot(File("target/start-screen.png"))
    }
}
