package alnera.ru.ctv.StandaloneAds.banners.utils

import android.content.Context
import android.util.TypedValue

/**
 * Turns a banner size given in dp (320x50, a 60 high strip) into the pixels of this screen, the
 * unit of layout params and measured widths.
 */
class PxToDp {
    companion object {
        /**
         * Truncates: 50 dp at density 2.625 is 131.25 px, returned as 131.
         */
        @JvmStatic
        fun convert(context: Context, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
