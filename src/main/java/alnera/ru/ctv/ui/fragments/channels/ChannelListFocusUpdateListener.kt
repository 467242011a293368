package alnera.ru.ctv.ui.fragments.channels

import android.view.ViewTreeObserver

import alnera.ru.ctv.ui.utils.recyclerView.ScrollKeyThrottlingRecyclerView

/** Moves focus to the first child of the channel list when the list has no focus after a layout pass. */
class ChannelListFocusUpdateListener(
    private val recyclerView: ScrollKeyThrottlingRecyclerView,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Skips when the list already holds focus or has no children, since getChildAt(0) would
        // then return null.
        if (!recyclerView.hasFocus() && recyclerView.childCount > 0) {
            recyclerView.getChildAt(0).requestFocus()
        }
    }
}
