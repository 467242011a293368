/*
 * Lifecycle observer that, on a resume event, rebinds the sidebar's selected-channel observer so
 * that the player's selected channel updates the view model, the highlight and the scroll position
 * of the channel list. It replaces the observer stored on the sidebar fragment and then detaches
 * itself from the channel list fragment's lifecycle.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import alnera.ru.ctv.ui.fragments.channels.ChannelListFragment

/**
 * Observer, который убеждается, что выбранный канал
 * будет подсвечиваться корректно после возобновления списка каналов
 */
class ChannelListResumeObserver(
    private val channelListFragment: ChannelListFragment,
    private val sidebarFragment: SidebarFragment
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME){
            // Rebinding is skipped if the channel list has not reached RESUMED, but the observer
            // still detaches below.
            if (channelListFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // The previous observer is removed first, so only one copy reacts to each
                // selected-channel change.
                sidebarFragment.selectedChannelObserver?.let {
                    sidebarFragment.playerFragment?.selectedChannel?.removeObserver(it)
                }
                sidebarFragment.selectedChannelObserver = Observer { channel ->
                    sidebarFragment.viewModel.setSelectedChannel(channel)
                    sidebarFragment.channelListFragment?.updateSelectedChannel(channel)
                    sidebarFragment.channelListFragment?.scrollToChannel(channel)
                }
                // Observing with the list's view lifecycle owner ends updates when that view is
                // destroyed.
                sidebarFragment.playerFragment
                    ?.selectedChannel
                    ?.observe(channelListFragment.viewLifecycleOwner, sidebarFragment.selectedChannelObserver!!)
            }
            // Runs on the first ON_RESUME received, so the observer acts only once per
            // registration.
            channelListFragment.lifecycle.removeObserver(this)
        }
    }
}
