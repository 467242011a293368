/*
 * Passes Moloco banner load results on to a LevelPlay BannerAdListener. It is built with the
 * banner view and layout params from the caller. On success it reports that stored view, and on
 * failure it converts the Moloco error type into a LevelPlay error category.
 */
package com.ironsource.adapters.moloco.banner

import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdError.ErrorType

internal class MolocoBannerLoadListener(
    private val listener: BannerAdListener,
    private val layoutParams: FrameLayout.LayoutParams,
    private val bannerAdView: Banner,
) : AdLoad.Listener {

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The molocoAd argument is ignored; the view reported is the Banner given at construction,
        // cast to View.
        listener.onAdLoadSuccess(bannerAdView as View, layoutParams)
    }

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        val errorCode = molocoAdError.errorType.errorCode
        val errorMsg = molocoAdError.description
        IronLog.ADAPTER_CALLBACK.error(String.format("Failed to load, errorCode = %s, errorMessage = %s", errorCode, errorMsg))
        // Only AD_LOAD_FAILED counts as no fill; every other Moloco error type is reported as
        // internal. The Moloco error code and description are passed through unchanged.
        val errorType = if (molocoAdError.errorType == ErrorType.AD_LOAD_FAILED) {
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
        } else {
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
        }
        listener.onAdLoadFailed(errorType, errorCode, errorMsg)
    }
}
