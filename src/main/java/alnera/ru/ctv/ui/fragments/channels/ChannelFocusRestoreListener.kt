/*
 * Restores focus to the item at a fixed adapter position after each layout pass while the list
 * holds no focus.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.view.ViewTreeObserver

import alnera.ru.ctv.ui.utils.recyclerView.ScrollKeyThrottlingRecyclerView

class ChannelFocusRestoreListener(
    private val recyclerView: ScrollKeyThrottlingRecyclerView,
    private val position: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (!recyclerView.hasFocus()) {
            // Nothing happens if that position has no laid-out view.
            recyclerView.layoutManager?.findViewByPosition(position)?.requestFocus()
        }
    }
}
