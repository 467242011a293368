/*
 * Shows channels in a RecyclerView with drag-to-reorder, search filtering and diff-based updates.
 * updateChannels diffs the current list against a new one through ChannelsDiffUtil, replaces the
 * list and dispatches the changes, and filter feeds the SearchUtil result into that same path.
 * searchUtil keeps the list passed at construction, because updateChannels does not replace it.
 * Holders are unbound when they leave the window and recorded in unboundHolders, so
 * onViewAttachedToWindow can rebind a holder that comes back without onBindViewHolder. Subclasses
 * supply the view holders.
 */
package alnera.ru.ctv.ui.adapters

import android.graphics.Canvas
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import alnera.ru.ctv.ui.adapters.utils.SearchUtil
import alnera.ru.ctv.ui.adapters.utils.diffutils.ChannelsDiffUtil
import alnera.ru.ctv.ui.viewholders.BaseChannelViewHolder
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase

abstract class BaseChannelsAdapter<V : BaseChannelViewHolder>(
    channels: List<ChannelData>,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val needEpg: Boolean,
) : RecyclerView.Adapter<V>() {

    private var channels: List<ChannelData> = channels
    private val searchUtil = SearchUtil(this.channels)

    /** Holders unbound on leaving the screen; a cached one comes back without onBindViewHolder. */
    private val unboundHolders = HashSet<V>()

    /**
     * Dragging is allowed in all four directions, and the swipe flags are 0, so swiping never
     * starts.
     */
    private val itemTouchHelper = run {
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        ) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // onMove is called once per neighbour passed during a drag, so moving an item from
                // 2 to 5 arrives as swaps 2↔3, 3↔4 and 4↔5, each matched by a move notification.
                Collections.swap(this@BaseChannelsAdapter.channels, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
        ItemTouchHelper(simpleItemTouchCallback)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The drag helper is attached only when the adapter joins a RecyclerView.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    fun filter(searchQuery: String?) {
        updateChannels(searchUtil.filter(searchQuery))
    }

    fun updateChannels(channels: List<ChannelData>) {

        // The diff must be computed before this.channels is replaced, because the old list is the
        // one currently shown.
        val diffResult = DiffUtil.calculateDiff(
            ChannelsDiffUtil(
                oldList = this.channels,
                newList = channels
            )
        )
        this.channels = channels
        // Updates are dispatched after the assignment, so getItemCount and onBindViewHolder
        // already read the new list.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return this.channels.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        val channel = this.channels[position]
        // Clearing the mark stops onViewAttachedToWindow from binding the same holder a second
        // time.
        unboundHolders.remove(holder)
        holder.bind(channel)
    }

    override fun onViewDetachedFromWindow(holder: V) {
        holder.unbind()
        unboundHolders.add(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: V) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // A holder whose item has been removed has NO_POSITION and is left unbound.
        if (unboundHolders.remove(holder) && position != RecyclerView.NO_POSITION) {
            holder.bind(this.channels[position])
        }
    }
}
