/*
 * Feeds a RecyclerView of channel rows, each built by EpgChannelsViewHolder with a nested
 * programme list. updateItems diffs the current list against the new one by channel id, swaps in
 * the new list and dispatches the changes while the layout manager's state is saved and restored.
 * On each bind, the row's channel data is mapped to queue channel data, and the LiveData returned
 * by the use case is handed to the holder to observe.
 */
package alnera.ru.ctv.ui.fragments.epg.views.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.usecases.epg.CurrentToDailyEpgUseCase
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.adapters.BaseAdapter
import alnera.ru.ctv.ui.fragments.epg.model.ChannelModel
import alnera.ru.ctv.ui.utils.mapToQueueChannelData
import alnera.ru.ctv.ui.viewholders.BaseViewHolder

class EpgChannelsAdapter(
    private val dailyEpgUseCase: CurrentToDailyEpgUseCase,
    private val channelsListCallback: (ChannelModel, Boolean) -> Unit,
    private val openChannel: (ChannelModel) -> Unit,
    private val tvMode: Boolean,
    isWhiteTheme: Boolean
) : BaseAdapter<ChannelModel>(emptyList<ChannelModel>(), isWhiteTheme, true) {

    /**
     * Held only while the adapter is attached so updateItems can reach the layout manager; after
     * detach it is null and the state save and restore are skipped.
     */
    private var recyclerView: RecyclerView? = null

    @LayoutRes
    private var cardLayoutId: Int = R.layout.item_epg_channel

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun updateItems(items: List<ChannelModel>) {
        // Reads getItems() before setItems replaces the list; otherwise the diff would compare the
        // new list with itself.
        val diffUtilCallback = EpgChannelsDiffUtil(getItems(), items)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)

        setItems(items)

        // Keep the scroll position across the diff dispatch
        val state = recyclerView?.layoutManager?.onSaveInstanceState()
        diffResult.dispatchUpdatesTo(this)
        recyclerView?.layoutManager?.onRestoreInstanceState(state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChannelModel> =
        EpgChannelsViewHolder(
            channelsListCallback,
            openChannel,
            LayoutInflater.from(parent.context).inflate(cardLayoutId, parent, false),
            isWhiteTheme(),
            tvMode
        )

    override fun onBindViewHolder(holder: BaseViewHolder<ChannelModel>, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is EpgChannelsViewHolder) {
            // Runs after the base bind each time a row is bound, so the use case is asked for a
            // fresh LiveData for the channel now at this position.
            val mapToQueueChannelData = getItems()[position].channelData.mapToQueueChannelData()
            val data = dailyEpgUseCase.getAsLiveData(mapToQueueChannelData)
            holder.bindEpg(data)
        }
    }
}
