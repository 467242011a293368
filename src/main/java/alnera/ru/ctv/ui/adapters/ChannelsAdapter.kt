/*
 * Shows a mixed list of category headers and channels in a RecyclerView, giving headers a
 * full-width row and channels a cell whose layout depends on display mode and TV mode. It keeps
 * one selected channel and redraws only the rows whose selection changed. In line mode it also
 * binds current EPG data from CurrentEpgUseCase to channel holders. updateItems diffs the new list
 * and either scrolls to the top when the category changes or keeps the scroll position. The
 * attached RecyclerView is held from attach to detach for holder lookup, scrolling and layout
 * state.
 */
package alnera.ru.ctv.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.adapters.utils.diffutils.ChannelsDiffUtil
import alnera.ru.ctv.ui.utils.mapToQueueChannelData
import alnera.ru.ctv.ui.viewholders.BaseViewHolder
import alnera.ru.ctv.ui.viewholders.CategoryViewHolder
import alnera.ru.ctv.ui.viewholders.ChannelsViewHolder
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.utils.ChannelsDisplayMods

class ChannelsAdapter(
    items: List<PlaylistItemData>,
    private val currentEpgUseCase: CurrentEpgUseCase,
    isWhiteTheme: Boolean,
    private val channelsListCallback: ChannelsListCallback,
    private val tvMode: Boolean,
    initialCategoryId: Int? = null,
) : BaseAdapter<PlaylistItemData>(
    items,
    isWhiteTheme,
    true
) {

    /**
     * Last channel passed to updateSelected; rows compare against it by id and category when they
     * are bound.
     */
    private var selectedChannel: ChannelData? = null
    /**
     * Set only while attached, so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var channelsDisplayMode: ChannelsDisplayMods = ConfigurationApp.DEFAULT_CHANNEL_DISPLAY_MODE
    /**
     * Declared after channelsDisplayMode because getLayout reads it during initialization;
     * updateLayout recomputes it.
     */
    private var layoutId: Int = getLayout()
    private var isEpgBindingEnabled: Boolean = true
    /**
     * Category of the last list shown; the same id on the next update keeps the scroll position
     * instead of jumping to the top.
     */
    private var lastCategoryId: Int? = initialCategoryId

    /**
     * The previous row is redrawn by id alone, but the new row only if its holder is on screen and
     * shows the same category; rows bound later get their state from isSelectedChannel.
     */
    fun updateSelected(channel: ChannelData) {
        val old = selectedChannel

        selectedChannel = channel

        for (position in items.indices) {
            if (items[position] !is ChannelData) continue

            val channelsData = items[position] as ChannelData
            val channelId = channelsData.id

            if (channelId == old?.id) {
                notifyItemChanged(position)
                continue
            } else if (channelId == selectedChannel?.id) {
                if (recyclerView?.findViewHolderForAdapterPosition(position) is ChannelsViewHolder) {
                    val viewHolder =
                        recyclerView!!.findViewHolderForAdapterPosition(position) as ChannelsViewHolder

                    if (viewHolder.channel?.category == channel.category) notifyItemChanged(position)
                }
            }
        }
    }

    fun isSelectedChannel(channel: ChannelData): Boolean {
        return channel.id == selectedChannel?.id && channel.category == selectedChannel?.category
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Passes lastCategoryId, so this path always counts as the same category and keeps the scroll
     * position.
     */
    override fun updateItems(items: List<PlaylistItemData>) {
        updateItems(items, lastCategoryId)
    }

    fun updateItems(items: List<PlaylistItemData>, categoryId: Int?) {
        LogD.d("ChannelsFragmentAdapter", "update items was called")
        val isSameCategory = categoryId == lastCategoryId
        lastCategoryId = categoryId

        // The diff must read the old list, so items is replaced only after calculateDiff and
        // before dispatch, when rebinds read the new list.
        val diffUtil = ChannelsDiffUtil(this.items, items)
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        this.items = items

        if (!isSameCategory) {
            diffResult.dispatchUpdatesTo(this)
            recyclerView?.scrollToPosition(0)
        } else {
            // Layout state is saved before dispatch and restored after it so rows inserted above
            // the visible ones do not shift what is on screen.
            val savedState = recyclerView?.layoutManager?.onSaveInstanceState()
            diffResult.dispatchUpdatesTo(this)
            recyclerView?.layoutManager?.onRestoreInstanceState(savedState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PlaylistItemData> {
        // View type 1 marks category headers, which isFullSizeItem also relies on; every other
        // item gets a channel holder.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category,
                parent, false)

            CategoryViewHolder(view, isWhiteTheme(), tvMode)
        } else {
            // layoutId is read only here, so updateLayout affects holders created afterwards, not
            // ones already inflated.
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

            ChannelsViewHolder(
                view, isWhiteTheme(), channelsListCallback, tvMode, channelsDisplayMode)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is PlaylistItemData.CategoryData) 1 else 0
    }

    fun isLineMode() = channelsDisplayMode == ChannelsDisplayMods.LINE

    fun setEpgBindingEnabled(isEnabled: Boolean) {
        isEpgBindingEnabled = isEnabled
    }

    fun bindEpgForHolder(holder: ChannelsViewHolder) {
        val channel = holder.channel ?: return
        val epgLiveData = currentEpgUseCase.getAsLiveData(channel.mapToQueueChannelData())
        holder.bindEpg(epgLiveData)
    }

    fun isFullSizeItem(position: Int): Boolean {
        return getItemViewType(position) == 1
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<PlaylistItemData>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = items.getOrNull(position)
        // A fav_changed payload refreshes only the favourite state of a channel row instead of
        // doing a full rebind.
        val hasFavPayload = payloads.contains("fav_changed")

        if (hasFavPayload && holder is ChannelsViewHolder && item is ChannelData) {
            holder.updateFavourite(item)
            return
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PlaylistItemData>, position: Int) {
        super.onBindViewHolder(holder, position)
        val channelsViewHolder = holder as? ChannelsViewHolder ?: return
        // The selection highlight is applied only outside TV mode.
        if (!tvMode) channelsViewHolder.setSelected(isSelectedChannel(items[position] as ChannelData))
        if (channelsDisplayMode != ChannelsDisplayMods.LINE) return
        if (items[position] !is ChannelData) return

        // In line mode, channel rows subscribe to current EPG data while binding is enabled and
        // drop it when it is disabled.
        if (isEpgBindingEnabled) {
            channelsViewHolder.bindEpg(
                currentEpgUseCase.getAsLiveData((items[position] as ChannelData).mapToQueueChannelData())
            )
        } else {
            channelsViewHolder.unbindEpg()
        }
    }

    /**
     * Picks one of four layouts: rectangle in line mode and square otherwise, each with a TV
     * variant.
     */
    private fun getLayout(): Int {

        return if (channelsDisplayMode == ChannelsDisplayMods.LINE) {
            if (tvMode) R.layout.rectangle_channel_item_tv else R.layout.rectangle_channel_item
        } else {
            if (tvMode) R.layout.square_channel_item_tv else R.layout.square_channel_item
        }
    }

    fun updateLayout(type: ChannelsDisplayMods) {
        channelsDisplayMode = type
        layoutId = getLayout()
    }
}
