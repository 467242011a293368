/*
 * Inflates rectangle_channel_item for each row and wraps it in a NewChannelsViewHolder that gets
 * this adapter's needEpg flag and EPG use case. List updates, filtering, dragging and rebinding
 * come from BaseChannelsAdapter.
 */
package alnera.ru.ctv.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.viewholders.NewChannelsViewHolder
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase

class NewChannelsAdapter(
    channels: List<ChannelData>,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val needEpg: Boolean,
) : BaseChannelsAdapter<NewChannelsViewHolder>(channels, currentEpgUseCase, needEpg,) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewChannelsViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return NewChannelsViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.rectangle_channel_item, parent, false),
            needEpg = needEpg,
            currentEpgUseCase = currentEpgUseCase
        )
    }

}
