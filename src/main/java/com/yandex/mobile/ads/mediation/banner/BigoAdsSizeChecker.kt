/*
 * Measures a banner view at its natural size and converts the result with getDp. It then reports
 * whether the banner fits the available width and height.
 */
package com.yandex.mobile.ads.mediation.banner

import android.view.View
import com.yandex.mobile.ads.core.utils.getDp

class BigoAdsSizeChecker {

    fun isFit(
        banner: View,
        availableWidth: Int?,
        availableHeight: Int?,
    ): Boolean {
        // With UNSPECIFIED, the view reports its natural size, and measuredWidth and
        // measuredHeight are only valid after this call.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = banner.measuredWidth.getDp
        val height = banner.measuredHeight.getDp
        return isFit(
            bodyWidth = width,
            bodyHeight = height,
            containerWidth = availableWidth,
            containerHeight = availableHeight,
        )
    }

    private fun isFit(
        bodyWidth: Int,
        bodyHeight: Int,
        containerWidth: Int?,
        containerHeight: Int?,
    ): Boolean {
        // An unknown container dimension is treated as not fitting. Otherwise equal sizes count as
        // a fit.
        return if (containerWidth == null || containerHeight == null) {
            false
        } else {
            (containerWidth >= bodyWidth && containerHeight >= bodyHeight)
        }
    }
}
