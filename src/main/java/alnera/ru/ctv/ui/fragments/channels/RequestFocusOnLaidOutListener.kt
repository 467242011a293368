package alnera.ru.ctv.ui.fragments.channels

import android.view.View
import android.view.ViewTreeObserver

/**
 * Requests focus on [view] once its view tree observer is alive and the view has been laid out,
 * unregistering itself first.
 */
class RequestFocusOnLaidOutListener(
    private val view: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Waits until the view is laid out; removing the listener first makes the focus request
        // happen at most once.
        if (view.viewTreeObserver.isAlive && view.isLaidOut) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view.requestFocus()
        }
    }
}
