package alnera.ru.ctv

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * What the app-shell tests share: the program started from MainActivity against the backend
 * stand-in, the main looper run until the screen shows what a user waits for, and the screen read
 * and tapped as a user does (views and the Compose screens alike).
 */
class ShellRun {
    val backend: BackendStandIn = BackendStandIn.start(0).setAsBackend()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val root: View get() = activity.window.decorView
    val navigation get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavigationFragment

    /** The first channel opens full screen at start; back shows the channel list. */
    fun atChannelList() = apply {
        until { shows("Первый тестовый") }
        back()
        until { activity.findViewById<View>(R.id.player_view) == null && activity.findViewById<View>(R.id.fav_container)?.isShown == true }
    }

    fun back() = activity.onBackPressedDispatcher.onBackPressed()

    /** Runs the main looper until the condition holds; clock = false leaves the clock still (animators stay put). */
    fun until(timeoutMs: Long = 20_000, clock: Boolean = true, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            // The clock moves with the wait, so the app's delayed work (timers, animators) runs too
            if (clock) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    fun shows(text: String, view: View = root) = texts(view).contains(text)

    /** Texts on screen: visible TextViews and the texts of Compose nodes. */
    fun texts(view: View = root): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text: the nearest clickable view holding it, or the Compose node that clicks. */
    fun tap(text: String, view: View = root): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view is TextView && view.text.toString() == text) {
            var v: View? = view
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            return v?.performClick() ?: false
        }
        if (view is ViewRootForTest) {
            val node = nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    nodes(node).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            } ?: return false
            node.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { tap(text, view.getChildAt(it)) }
    }

    fun dialog(tag: String): Dialog? = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    /** A parameter of a request the stand-in answered: query, form or JSON body. */
    fun param(e: BackendStandIn.Exchange, name: String): String? = e.query[name] ?: e.form[name]
        ?: runCatching { com.google.gson.JsonParser.parseString(e.body).asJsonObject[name]?.asString }.getOrNull()

    fun stop() = backend.stop()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
