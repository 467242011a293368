/*
 * Tells DiffUtil how two channel lists differ, matching rows by channel id and comparing whole
 * models for changes.
 */
package alnera.ru.ctv.ui.fragments.epg.views.channels

import androidx.recyclerview.widget.DiffUtil
import alnera.ru.ctv.ui.fragments.epg.model.ChannelModel

class EpgChannelsDiffUtil(
    private val oldChannels: List<ChannelModel>,
    private val newChannels: List<ChannelModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldChannels.size
    }

    override fun getNewListSize(): Int {
        return newChannels.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldChannels[oldItemPosition].channelData.id ==
                newChannels[newItemPosition].channelData.id
    }

    /**
     * Uses data-class equality, so a channel with the same id but a toggled isEpgOpen is
     * dispatched as a change to that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldChannels[oldItemPosition] == newChannels[newItemPosition]
    }
}
