package alnera.ru.ctv.ui.math

import android.util.DisplayMetrics
import kotlin.math.min

/**
 * Column counts of the channel grid, in [Columns]; the counting itself is the one of
 * [alnera.ru.mathlibrary.Dimensions].
 */
object Dimensions {

    @JvmStatic
    fun calculateColumns(
        isWidthColumns: Boolean,
        useBigColumns: Boolean,
        metrics: DisplayMetrics,
        maxColumns: Int,
        padding: Float,
        itemSize: Int,
        bigItemSize: Int
    ): Columns {
        val columns = alnera.ru.mathlibrary.Dimensions.calculateColumns(
            isWidthColumns, useBigColumns, metrics, maxColumns, padding, itemSize, bigItemSize
        )
        // Order matters: the library's vertical count becomes grid_max_columns and its horizontal
        // count grid_min_columns.
        return Columns(columns.vertical, columns.horizontal)
    }

    /**
     * How many items of [itemSizeDp] plus [padding] (px) fit into [widthPx], at most [maxColumns]
     * and at least one, so a grid not yet laid out still gets one column.
     */
    @JvmStatic
    fun calculateMaxColumns(
        widthPx: Int,
        metrics: DisplayMetrics,
        maxColumns: Int,
        padding: Float,
        itemSizeDp: Int
    ): Int {
        val columnWidth = alnera.ru.mathlibrary.Dimensions.pxFromDp(metrics, itemSizeDp) + padding
        // Example: 200 px items plus 16 px padding make 216 px columns. Then 1080 px fits 5
        // columns, and 100 px gives 0, which is raised to 1.
        return min((widthPx / columnWidth).toInt(), maxColumns).coerceAtLeast(1)
    }
}
