package alnera.ru.ctv.VideoPlayer.Fragments

import alnera.ru.ctv.MainActivity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * The playback jobs' start: the backend stand-in, MainActivity launched, and the main looper run
 * with its clock (so the app's delayed steps, e.g. the preroll start, happen).
 */
class PlayerRun : AutoCloseable {
    val backend: BackendStandIn = BackendStandIn.start(0).setAsBackend()
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val video: VideoFragment get() = find(activity.supportFragmentManager)!!
    val player: ExoPlayer get() = video.exoPlayer!!

    /** Until the first channel's player is ready and asked to play. */
    fun awaitPlaying() = check(idleUntil {
        find(activity.supportFragmentManager)?.exoPlayer?.let { it.playbackState == Player.STATE_READY && it.playWhenReady } == true
    }) { "the first channel does not play" }

    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return condition()
    }

    /** The first visible text view whose text starts with [prefix]. */
    fun text(prefix: String, root: View = activity.window.decorView): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.startsWith(prefix) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { text(prefix, root.getChildAt(it)) }
        else -> null
    }

    /** Clicks the row (the nearest clickable parent) of the text starting with [prefix]. */
    fun click(prefix: String, root: View = activity.window.decorView) =
        generateSequence(text(prefix, root)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    override fun close() = backend.stop()

    private fun find(fm: FragmentManager): VideoFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? VideoFragment ?: find(it.childFragmentManager) }
}
