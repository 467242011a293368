/*
 * Lifecycle observer that hands a channel and its options to the video fragment, but only once the
 * observed owner is at least STARTED. It allows playback, sets the ad and manifest handlers from
 * the sidebar fragment, clears the block, turns on network checking and mutes the video if asked.
 * Then it removes itself from the sidebar's player fragment lifecycle.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.domain.models.playlist.ChannelData

/**
 * Observer, который убеждается в том, что VideoFragment начал
 * жизненный цикл до начала воспроизведения
 */
class OpenVideoStateObserver(
    private val videoFragment: VideoFragment,
    private val channel: ChannelData,
    private val favourites: Boolean,
    private val openChannelPlace: OpenChannelPlace,
    private val forceUpdate: Boolean,
    private val categoryId: Int?,
    private val sidebarFragment: SidebarFragment,
    private val mutePlayer: Boolean,
): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events that arrive while the owner is below STARTED are ignored, and the observer stays
        // attached for a later event.
        if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            videoFragment.setChannel(channel, favourites, openChannelPlace, forceUpdate, categoryId)
            videoFragment.setOnPlayAllow(true)
            videoFragment.setAdCategory(sidebarFragment.midrollsInterface)
            videoFragment.setParseManifest(sidebarFragment.parseInterface)
            videoFragment.setBlock(false)
            videoFragment.setEnableCheckingNetworking(true)
            if (mutePlayer) {
                videoFragment.muteVideo()
            }
            // Detaching after setup means the channel is applied only once per registration.
            sidebarFragment.playerFragment?.lifecycle?.removeObserver(this)
        }
    }
}
