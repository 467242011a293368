package alnera.ru.ctv.ui.adapters.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.Others.Utils

/**
 * Spacing of the category row: the first and last category line up with the outer edge of the
 * channel grid below (16dp on a TV grid of three columns, 8dp otherwise), the others keep a small
 * gap between them.
 */
class CategoriesItemDecoration(
    private val tvMode: Boolean,
    private val channelsSpanCount: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val context = view.context
        val edge = Utils.dpToPx(context, if (tvMode && channelsSpanCount == 3) 16 else 8)
        val spacing = Utils.dpToPx(context, 4)
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1

        // Example with 5 items on a three-column TV grid: item 0 gets 16dp left and 2dp right,
        // items 1 to 3 get 2dp on each side (4dp between), and item 4 gets 2dp left and 16dp
        // right. A single item gets the edge on both sides.
        outRect.left = if (position == 0) edge else spacing / 2
        outRect.right = if (position == lastPosition) edge else spacing / 2
    }
}
