/*
 * Shows three widgets of the showcase library in a Robolectric FragmentActivity, draining the main
 * looper between steps so fragment transactions and posted work run. The showcase dialog is
 * checked for its circle overlay and its single button, and for closing on a root click. The
 * loading dialog is checked for closing by its auto timer, and the progress button for reporting a
 * cancel on a short press.
 */
package tv.alnera.showcaseview

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tv.alnera.showcaseview.button.ProgressButton
import tv.alnera.showcaseview.customviews.LoadingDialog
import tv.alnera.showcaseview.showcase.ShowCase
import tv.alnera.showcaseview.showcase.view.CircleView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShowCaseTest {

    /**
     * setup() takes the activity through create, start and resume, so dialog fragments can be
     * shown on it at once.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs what is already due on the main looper without moving its clock; delayed tasks stay
     * queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showCaseShowsItsTextsAroundTheTargetAndReportsTheButton() {
        val target = TextView(activity)
        activity.setContentView(target)
        var clicks = 0
        val showCase = ShowCase.Builder(target).setTitle("Channels").setDescription("All of them")
            .setTextButton("Got it").build()
        showCase.setOnClickListener { clicks++ }
        showCase.show(activity.supportFragmentManager, "showcase")
        idle()

        val root = showCase.requireView().findViewById<RelativeLayout>(R.id.relativeRootView)!!
        // The circle view is expected as the root's first child, so it is drawn beneath the texts.
        assertTrue(root.getChildAt(0) is CircleView)
        // touchables keeps only touchable views, and filtering for Button leaves the action
        // button, so single() also checks there is just one.
        val texts = root.touchables.filterIsInstance<Button>()
        assertEquals("Got it", texts.single().text.toString())
        texts.single().performClick()
        assertEquals(1, clicks)
        // A click on the root is expected to dismiss the showcase; dismissal is a fragment
        // transaction, so the looper is idled before isAdded is read.
        root.performClick()
        idle()
        assertFalse(showCase.isAdded)
    }

    @Test
    fun loadingDialogClosesByItsTimerAndProgressButtonReportsARelease() {
        var closed = false
        val dialog = LoadingDialog.Builder(android.R.drawable.ic_media_play).setTitle("Loading")
            .setAutoTimerClose(2000).build()
        dialog.setShowCaseDismisserInterface { closed = true }
        dialog.show(activity.supportFragmentManager, "loading")
        idle()
        assertTrue(dialog.isAdded)
        // idleFor moves the paused looper's clock 2 seconds ahead, exactly the 2000 ms auto-close
        // time, so the timer's delayed task runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(closed)
        assertFalse(dialog.isAdded)

        val button = ProgressButton(activity)
        var cancelled = 0
        button.setProgressButtonListener(object : ProgressButton.ProgressButtonListener {
            override fun onProgressComplete() {}
            override fun onProgressCancel() { cancelled++ }
        })
        // Down at 0 ms and up at 10 ms make a press far shorter than a full progress, which the
        // test expects to report exactly one cancel.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1, cancelled)
    }
}
