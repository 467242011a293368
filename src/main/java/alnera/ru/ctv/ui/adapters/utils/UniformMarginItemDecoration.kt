package alnera.ru.ctv.ui.adapters.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.Others.Utils

/**
 * The same margin, in dp, on every side of every item.
 */
class UniformMarginItemDecoration(private val marginDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each add the margin, so the gap between two items is twice marginDp:
        // 4dp gives 8dp.
        val margin = Utils.dpToPx(view.context, marginDp)
        outRect.set(margin, margin, margin, margin)
    }
}
