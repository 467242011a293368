/*
 * Shows a list of EPG program entries. Each row is inflated from item_epg and bound by an
 * EpgViewHolder that gets the same openChannel callback, theme flag and tvMode. New lists are
 * applied through EpgDiffUtil, and the scroll position is saved and restored around each update.
 */
package alnera.ru.ctv.ui.fragments.epg.views.epg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.adapters.BaseAdapter
import alnera.ru.ctv.ui.viewholders.BaseViewHolder

class EpgAdapter(
    private val openChannel: () -> Unit,
    private val tvMode: Boolean,
    isWhiteTheme: Boolean
) : BaseAdapter<EpgData>(
    emptyList(),
    isWhiteTheme,
    true
) {
    /**
     * Set only while the adapter is attached. While it is null, updateItems still applies the diff
     * but skips saving and restoring scroll state.
     */
    private var recyclerView: RecyclerView? = null
    private val cardLayoutId = R.layout.item_epg

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun updateItems(items: List<EpgData>) {
        // The diff must be computed before this.items is replaced, because this.items still holds
        // the old list at this point.
        val result = DiffUtil.calculateDiff(EpgDiffUtil(this.items, items))
        this.items = items
        // Keep the scroll position while the diff is dispatched
        val layoutManagerState = recyclerView?.layoutManager?.onSaveInstanceState()
        result.dispatchUpdatesTo(this)
        recyclerView?.layoutManager?.onRestoreInstanceState(layoutManagerState)
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<EpgData> = EpgViewHolder(
        openChannel = openChannel,
        itemView = LayoutInflater
            .from(parent.context)
            .inflate(cardLayoutId, parent, false),
        isWhiteTheme = isWhiteTheme,
        tvMode = tvMode
    )
}
