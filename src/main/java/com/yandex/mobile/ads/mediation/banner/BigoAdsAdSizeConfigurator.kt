/*
 * Maps a requested ad width and height to a Bigo AdSize, or to null when none applies. The request
 * is rejected when either value is null or when it exceeds the screen size from
 * BigoAdsScreenSizeProvider. Otherwise the first listed size that the request covers in both
 * dimensions is returned.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.yandex.mobile.ads.mediation.base.BigoAdsScreenSizeProvider
import sg.bigo.ads.api.AdSize

class BigoAdsAdSizeConfigurator(
    private val screenSizeProvider: BigoAdsScreenSizeProvider = BigoAdsScreenSizeProvider(),
) {

    fun configureAdSize(
        context: Context,
        adWidth: Int?,
        adHeight: Int?,
    ): AdSize? {
        return if (adWidth != null &&
            adHeight != null &&
            isAdInScreenBounds(context, adWidth, adHeight)
        ) {
            // Both values are known to be non-null and within the screen here.
            convertToBigoAdsBannerSize(adWidth = adWidth, adHeight = adHeight)
        } else {
            null
        }
    }

    private fun convertToBigoAdsBannerSize(
        adWidth: Int,
        adHeight: Int,
    ): AdSize? {
        // MEDIUM_RECTANGLE is tested first, so a request large enough for both sizes gets
        // MEDIUM_RECTANGLE. A request smaller than both in either dimension yields null.
        return when {
            isFitInSize(adWidth = adWidth, adHeight = adHeight, adSize = AdSize.MEDIUM_RECTANGLE) -> {
                AdSize.MEDIUM_RECTANGLE
            }
            isFitInSize(adWidth = adWidth, adHeight = adHeight, adSize = AdSize.BANNER) -> {
                AdSize.BANNER
            }
            else -> null
        }
    }

    private fun isAdInScreenBounds(
        context: Context,
        adWidth: Int,
        adHeight: Int,
    ): Boolean {
        val screenWidth = screenSizeProvider.getScreenWidth(context)
        val screenHeight = screenSizeProvider.getScreenHeight(context)
        // The provider returns screen sizes converted by getDp, so adWidth and adHeight must be in
        // that same unit. A value equal to the screen size passes.
        return adWidth <= screenWidth && adHeight <= screenHeight
    }

    /**
     * This is true only when the request is at least adSize in both height and width, with equal
     * values counting as a fit.
     */
    private fun isFitInSize(
        adWidth: Int,
        adHeight: Int,
        adSize: AdSize,
    ): Boolean = when (adHeight >= adSize.height) {
        true -> adWidth >= adSize.width
        false -> false
    }
}
