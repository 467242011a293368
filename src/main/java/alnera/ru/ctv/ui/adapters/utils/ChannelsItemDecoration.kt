/*
 * Sets horizontal gaps for grid items in a RecyclerView and leaves vertical offsets alone. Items
 * with no adapter position, items in a non-grid layout and items the adapter marks full-size get
 * no offsets. The other items are spaced by column, with wide outer padding only in TV mode on a
 * three-span grid.
 */
package alnera.ru.ctv.ui.adapters.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.ui.adapters.ChannelsAdapter

class ChannelsItemDecoration(
    private val tvMode: Boolean,
    private val channelsAdapter: ChannelsAdapter?
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = view.context
        val position = parent.getChildAdapterPosition(view)

        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val layoutManager = parent.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return
        }

        val spanCount = layoutManager.spanCount
        if (channelsAdapter?.isFullSizeItem(position) == true) {
            return
        }

        // Span index within the row, from 0 to spanCount - 1, picks which outer edge gets the 16dp
        // side padding.
        val column = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)

        if (tvMode && spanCount == 3) {
            val spacing = Utils.dpToPx(context, 2)
            val sidePadding = Utils.dpToPx(context, 16)

            if (column == 0) {
                outRect.left = sidePadding
                // Integer halving: at density 1.5 the 2dp spacing is 3 px, so each side gets 1 px.
                outRect.right = spacing / 2
            } else if (column == spanCount - 1) {
                outRect.left = spacing / 2
                outRect.right = sidePadding
            } else {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        } else if (!tvMode && channelsAdapter?.isLineMode() == true) {
            // Line mode items get no horizontal offsets
            return
        } else {
            outRect.left = Utils.dpToPx(context, 2) / 2
            outRect.right = Utils.dpToPx(context, 2) / 2
        }
    }
}
