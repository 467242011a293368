/*
 * Callbacks the channel list adapter uses to open a channel, scroll, report item counts and long
 * clicks, and report search results.
 */
package alnera.ru.ctv.Adapters.Interfaces

import android.view.View

import alnera.ru.domain.models.playlist.ChannelData

interface ChannelsAdapterInterface: OnLongClickOnChannel {
    fun openVideo(channel: ChannelData, focusPosition: Int, position: Int, needMutePlayer: Boolean, favouriteTab: Boolean)
    fun hideChannelFragment()
    fun scrollToPosition(position: Int)
    fun onUpdateItemCount(count: Int)
    fun onLongClicked(channelId: String, layoutPosition: Int, view: View)
    fun resultFound(query: String ,count: Int)
}
