/*
 * Gives the display's width and height in pixels converted by getDp, for screen-bounds checks.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import com.yandex.mobile.ads.core.utils.getDp

class BigoAdsScreenSizeProvider {
    fun getScreenWidth(
        context: Context,
    ): Int = context.resources.displayMetrics.widthPixels.getDp

    fun getScreenHeight(
        context: Context,
    ): Int = context.resources.displayMetrics.heightPixels.getDp
}
