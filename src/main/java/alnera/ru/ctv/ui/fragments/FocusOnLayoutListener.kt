/*
 * Gives the target button focus after the next global layout pass, removing itself first so it
 * runs only once.
 */
package alnera.ru.ctv.ui.fragments

import android.view.ViewTreeObserver
import android.widget.ImageButton

class FocusOnLayoutListener(private val target: ImageButton) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (!target.viewTreeObserver.isAlive) return
        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
        target.requestFocus()
    }
}
