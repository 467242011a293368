package alnera.ru.ctv

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import standin.backend.BackendStandIn

/**
 * What the app-shell tests share: the program started from MainActivity against the backend
 * stand-in, the main looper run until the screen shows what a user waits for, and the screen read
 * and tapped as a user does (views and the Compose screens alike). A test that needs another stand-in
 * (its own data, ad cues) or the device set up before the start hands its [backend] in.
 */
class ShellRun(val backend: BackendStandIn = BackendStandIn.start(0).setAsBackend()) : AutoCloseable {
    /**
     * Runs before the properties below, so qualifiers apply before the activity is built. The
     * default backend is already started by then, being an argument.
     */
    init {
        System.getProperty("screens.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
    }

    /**
     * setup() carries the activity through create, start, resume and visible, so anything the app
     * reads at start must be set before ShellRun().
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val root: View get() = activity.window.decorView
    /**
     * The getters read afresh each time, because fragments get replaced; video and player throw
     * while no VideoFragment or player exists.
     */
    val navigation get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavigationFragment
    val video: VideoFragment get() = video(activity.supportFragmentManager)!!
    val player: ExoPlayer get() = video.exoPlayer!!

    /** The first channel opens full screen at start; back shows the channel list. */
    fun atChannelList() = apply {
        until { shows("Первый тестовый") }
        back()
        // Both the player view gone and the favourites container shown, so the list is up and no
        // longer changing over.
        until { activity.findViewById<View>(R.id.player_view) == null && activity.findViewById<View>(R.id.fav_container)?.isShown == true }
    }

    fun back() = activity.onBackPressedDispatcher.onBackPressed()

    /** Until the first channel's player is ready and asked to play. */
    fun awaitPlaying() = check(until {
        // READY alone may be paused; playWhenReady must hold too.
        video(activity.supportFragmentManager)?.exoPlayer?.let { it.playbackState == Player.STATE_READY && it.playWhenReady } == true
    }) { "the first channel does not play" }

    /** Waits until the preroll of the first channel has ended. */
    fun awaitPrerollEnd(): Boolean = until(30_000) { adEvents().any { "SlotHasClosed(typeSlotEvent=PreRoll" in it } }

    /** The ad statistics ("Показ рекламы -> {...}") the ads wrote so far. */
    fun adStatistics(): List<String> = ShadowLog.getLogsForTag("ads_statistic").map { it.msg }

    /** The ads' events as MainActivity received them. */
    fun adEvents(): List<String> = ShadowLog.getLogsForTag("onStandaloneEvent").map { it.msg }

    /** The player's pause/play button, as the user taps it. */
    fun tapPause() {
        activity.findViewById<View>(R.id.control_pause).performClick()
        idle(500)
    }

    /** A key pressed and let go on the remote or keyboard. */
    fun pressKey(keyCode: Int) {
        // Sent straight to the activity, not dispatched through the focused view.
        activity.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.onKeyUp(keyCode, KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /** Lets the app run (its clock moving) for [ms] of real time. */
    fun idle(ms: Long) {
        // The condition never holds, so this always waits the full time.
        until(ms) { false }
    }

    /** Runs the main looper until the condition holds; clock = false leaves the clock still (animators stay put). */
    fun until(timeoutMs: Long = 20_000, clock: Boolean = true, condition: () -> Boolean): Boolean {
        // The timeout runs on the wall clock. With clock = true the app's time moves by about the
        // same 20 ms per turn; with false it stands still.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Checked after the condition, so a condition already true returns true even with a
            // zero timeout.
            if (System.currentTimeMillis() > end) return false
            // The clock moves with the wait, so the app's delayed work (timers, animators) runs too
            if (clock) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            else shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives background threads (backend network, player loading) real time
            // between looper turns.
            Thread.sleep(20)
        }
        // A shot is saved only on success and only when -Dscreens is set; shots are numbered per
        // ShellRun.
        System.getProperty("screens")?.let { shot(File(it, "${testName()}-${++shots}.png")) }
        return true
    }

    /**
     * Saves what the screen shows (the activity and the dialogs over it, each where its gravity puts
     * it) as a PNG; under `-Drobolectric.graphicsMode=NATIVE` it is drawn as a device draws it.
     */
    fun shot(file: File) {
        shadowOf(Looper.getMainLooper()).idle()
        val metrics = activity.resources.displayMetrics
        val screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        // Window roots are drawn in list order, so later windows land over earlier ones.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = ReflectionHelpers.getField<List<View>>(global, "mViews").filter { it.visibility == View.VISIBLE }
        for (view in roots) {
            val lp = view.layoutParams as? WindowManager.LayoutParams ?: continue
            // The dim is drawn before its window, so it darkens only what lies beneath.
            if (lp.dimAmount > 0 && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Only centre and right/end are placed by gravity; otherwise lp.x/lp.y count as
            // absolute offsets. A 400 px wide centred dialog on a 1920 px screen starts at x =
            // 760.
            val x = when (lp.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> (screen.width - view.width) / 2
                Gravity.RIGHT, Gravity.END -> screen.width - view.width
                else -> lp.x
            }
            val y = when (lp.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> (screen.height - view.height) / 2
                Gravity.BOTTOM -> screen.height - view.height
                else -> lp.y
            }
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun shows(text: String, view: View = root) = texts(view).contains(text)

    /** Texts on screen: visible TextViews and the texts and content descriptions of Compose nodes. */
    fun texts(view: View = root): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // The unmerged tree keeps the text of nested nodes separate, so each one is listed.
        view is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode).flatMap { labels(it) }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text: the nearest clickable view holding it, or the Compose node that clicks (by text or content description). */
    fun tap(text: String, view: View = root): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view is TextView && view.text.toString() == text) {
            var v: View? = view
            // Climbs to the nearest ancestor with a click listener; returns false when there is
            // none.
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            return v?.performClick() ?: false
        }
        if (view is ViewRootForTest) {
            // Parents come before children in nodes(), so the outermost clickable node holding the
            // label is tapped.
            val node = nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    nodes(node).any { text in labels(it) }
            } ?: return false
            node.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { tap(text, view.getChildAt(it)) }
    }

    /** Types [value] into the first Compose text field on screen. */
    fun enterText(value: String, view: View = root) {
        // first() throws when no text field is on screen.
        val field = composeNodes(view).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    /**
     * Null while the fragment is absent or its dialog is not yet created.
     */
    fun dialog(tag: String): Dialog? = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    /** A parameter of a request the stand-in answered: query, form or JSON body. */
    fun param(e: BackendStandIn.Exchange, name: String): String? = e.query[name] ?: e.form[name]
        ?: runCatching { com.google.gson.JsonParser.parseString(e.body).asJsonObject[name]?.asString }.getOrNull()

    private var shots = 0

    /**
     * The shot is named after the first class on the stack whose name ends in "Test", else
     * "screen".
     */
    private fun testName() = Thread.currentThread().stackTrace.map { it.className.substringAfterLast('.') }
        .firstOrNull { it.endsWith("Test") } ?: "screen"

    /**
     * Only the backend is stopped; the activity is left as it is.
     */
    fun stop() = backend.stop()

    override fun close() = stop()

    private fun video(fm: FragmentManager): VideoFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? VideoFragment ?: video(it.childFragmentManager) }

    private fun composeNodes(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
