package alnera.ru.ctv.ui.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the layout of [rootView] and tells its listener when the soft keyboard opens or closes:
 * the keyboard counts as open while it hides more than a sixth of the root's height.
 */
class KeyboardVisibilityListener(private val rootView: View) {

    interface Listener {
        fun onVisibilityChanged(isKeyboardVisible: Boolean)
    }

    private var listener: Listener? = null

    /**
     * Starts false, so a keyboard already open when the listener is set is reported on the first
     * layout pass.
     */
    var isVisible = false
        private set

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val rootHeight = rootView.rootView.height
        val hiddenHeight = rootHeight - visibleFrame.bottom
        // Example: root 1920 px with visible bottom 1200 hides 720 px, more than 320, so the
        // keyboard counts as open. A zero height means no layout yet.
        val visible = rootHeight > 0 && hiddenHeight > rootHeight / 6
        // The listener hears only changes, not every layout pass.
        if (visible != isVisible) {
            isVisible = visible
            listener?.onVisibilityChanged(visible)
        }
    }

    /**
     * A null listener stops the watching.
     */
    fun setListener(listener: Listener?) {
        // Removing first keeps repeated calls from registering the layout listener twice.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        this.listener = listener
        if (listener != null) {
            rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }
}
