/*
 * Converts dp to pixels by the display density, truncating: at density 2.625, 10 dp gives 26.
 */
package ru.alnera.ads.utils

import android.content.Context
import android.util.TypedValue

internal object DpConverter {

    fun convertDpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
}
