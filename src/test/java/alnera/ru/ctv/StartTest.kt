package alnera.ru.ctv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn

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
    fun theFirstScreenListsTheStandInsChannels() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            assertTrue(ApplicationProvider.getApplicationContext<ApplicationCtv>() is ApplicationCtv)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            // The playlist's first channel opens at once, full screen; back leads to the list
            idleUntil { texts(root).contains("Первый тестовый") }
            activity.onBackPressedDispatcher.onBackPressed()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            idleUntil { texts(list).contains("Первый тестовый") }
            println("First screen: " + texts(root).joinToString(" | "))
            assertTrue(texts(root).containsAll(listOf("Федеральные", "Первый тестовый")))
            assertTrue(backend.recorded("config").isNotEmpty() && backend.recorded("playlist").isNotEmpty())
            val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            File("target").mkdirs()
            File("target/start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            backend.stop()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
