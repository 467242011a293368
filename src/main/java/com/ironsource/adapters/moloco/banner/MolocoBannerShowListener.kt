/*
 * Passes Moloco banner show events on to a LevelPlay BannerAdListener. A successful show becomes
 * onAdOpened and a click becomes onAdClicked. Show failures and hides are only logged and never
 * reach the listener.
 */
package com.ironsource.adapters.moloco.banner

import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.logger.IronLog
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdError.ErrorType

internal class MolocoBannerShowListener(private val listener: BannerAdListener) : BannerAdShowListener {

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    /**
     * The logged code is always AD_SHOW_ERROR's code, whatever the error type on molocoAdError;
     * only its description is taken from the error.
     */
    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        IronLog.ADAPTER_CALLBACK.error(
            String.format(
                "Failed to show, errorCode = %s, errorMessage = %s",
                ErrorType.AD_SHOW_ERROR.errorCode,
                molocoAdError.description
            )
        )
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * Only logged; the listener is not told when the banner is hidden.
     */
    override fun onAdHidden(molocoAd: MolocoAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
