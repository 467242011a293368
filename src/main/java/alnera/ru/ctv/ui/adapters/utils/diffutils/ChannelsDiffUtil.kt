/*
 * Compares two snapshots of the playlist's mixed rows so that DiffUtil can dispatch moves, inserts
 * and changes instead of a full redraw. A channel listed in two categories keeps its id in both.
 * Adding the category to its identity keeps those two rows distinct.
 */
package alnera.ru.ctv.ui.adapters.utils.diffutils

import androidx.recyclerview.widget.DiffUtil
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData

/**
 * Channel rows are matched by id and category, other rows by equality; a matched channel row is
 * redrawn only when one of the fields it shows changed.
 */
class ChannelsDiffUtil(
    private val oldList: List<PlaylistItemData>,
    private val newList: List<PlaylistItemData>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem is ChannelData && newItem is ChannelData) {
            return oldItem.id == newItem.id && oldItem.category == newItem.category
        }
        // Any other pair, including a channel against a row of another type, falls back to equals.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem is ChannelData && newItem is ChannelData) {
            // A change in any other field, such as urlArchive, does not rebind the row.
            return oldItem.fav == newItem.fav &&
                    oldItem.hasEpg == newItem.hasEpg &&
                    oldItem.ruName == newItem.ruName &&
                    oldItem.favSort == newItem.favSort &&
                    oldItem.streamTimeZone == newItem.streamTimeZone
        }
        return oldItem == newItem
    }
}
