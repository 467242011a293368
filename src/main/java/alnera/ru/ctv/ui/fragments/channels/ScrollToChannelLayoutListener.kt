/*
 * Scrolls the channel list to a given channel after its next layout change, but only when that
 * channel lies outside the visible rows, and in split-player mode also marks it selected. The
 * listener unregisters itself on its first call, so it runs once.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import alnera.ru.ctv.ui.utils.recyclerView.ScrollKeyThrottlingRecyclerView
import alnera.ru.domain.models.playlist.ChannelData

class ScrollToChannelLayoutListener(
    private val recyclerView: ScrollKeyThrottlingRecyclerView,
    private val fragment: ChannelListFragment,
    private val channel: ChannelData
    ) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed before any check, so even an early return leaves it unregistered.
        v.removeOnLayoutChangeListener(this)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val adapterList = fragment.adapter?.getItems() ?: return
        val indexOfChannel = adapterList.indexOf(channel)
        // indexOf gives -1 for a missing channel, the same value as NO_POSITION.
        if (indexOfChannel == RecyclerView.NO_POSITION || position == RecyclerView.NO_POSITION || lastPosition == RecyclerView.NO_POSITION) return
        if (position >= adapterList.size || lastPosition >= adapterList.size) return
        // First 3 and last 7 on a 20-item list give items 3 to 7.
        val visibleSlice = adapterList.subList(position, minOf(lastPosition + 1, adapterList.size))
        val isVisible = visibleSlice.contains(channel)
        if (!isVisible) {
            recyclerView.scrollToPosition(indexOfChannel)
        }
        if (fragment.viewModel.splitPlayer) {
            fragment.adapter?.updateSelected(channel)
        }
    }
}
