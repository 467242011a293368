package alnera.ru.ctv.ui.adapters

import android.view.View
import alnera.ru.domain.models.playlist.ChannelData

/**
 * What the channel rows report to the screen that holds the list.
 */
interface ChannelsListCallback {
    fun onClicked(channel: ChannelData)
    fun onLongClicked(itemView: View, channel: ChannelData)
    fun onDragAndDropEvent(event: DragAndDropEvent)
    /**
     * Does nothing by default, so lists without a star need not override it.
     */
    fun onFavouriteStarClicked(channel: ChannelData) {}
}
