package alnera.ru.ctv.ui.utils.recyclerView

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid layout manager the TV channel list uses.
 */
class TvGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout)
