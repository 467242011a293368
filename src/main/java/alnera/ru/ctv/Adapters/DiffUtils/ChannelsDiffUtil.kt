/*
 * Supplies DiffUtil with the old and new channel maps, which are read by position, so the
 * RecyclerView adapter can compute item moves and changes between two channel lists.
 */
package alnera.ru.ctv.Adapters.DiffUtils

import androidx.recyclerview.widget.DiffUtil

import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.models.playlist.ChannelData

class ChannelsDiffUtil(
    private val oldChannels: IndexedMap<String, ChannelData>,
    private val newChannels: IndexedMap<String, ChannelData>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldChannels.size
    override fun getNewListSize(): Int = newChannels.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows count as the same item when the channel ids match, wherever each sits in its list.
        return oldChannels.at(oldItemPosition).id == newChannels.at(newItemPosition).id
    }

    /**
     * Only these five fields are compared, so a change to any other channel field counts as
     * unchanged content and does not rebind the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldChannels.at(oldItemPosition)
        val newItem = newChannels.at(newItemPosition)
        return oldItem.fav == newItem.fav &&
                oldItem.hasEpg == newItem.hasEpg &&
                oldItem.ruName == newItem.ruName &&
                oldItem.favSort == newItem.favSort &&
                oldItem.streamTimeZone == newItem.streamTimeZone

    }
}
