/*
 * Turns the outcome of a Moloco interstitial load into calls on the mediation listener. On success
 * it forwards a plain success and drops the loaded ad object. On failure it logs the error, then
 * reports a mapped error type, the numeric code and Moloco's description.
 */
package com.ironsource.adapters.moloco.interstitial

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

internal class MolocoInterstitialLoadListener(private val listener: InterstitialAdListener) :
    AdLoad.Listener {
    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadSuccess()
    }

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        val errorCode = molocoAdError.errorType.errorCode
        IronLog.ADAPTER_CALLBACK.error(
            "Failed to load, errorCode = %s, errorMessage = %s".format(
                errorCode,
                molocoAdError.description
            )
        )
        // Only AD_LOAD_FAILED maps to no fill, and every other Moloco error type is reported as
        // internal. The numeric code passed on comes from the error type, not from the error
        // object itself.
        val errorType =
            if (molocoAdError.errorType == MolocoAdError.ErrorType.AD_LOAD_FAILED) AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
            else AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
        listener.onAdLoadFailed(
            errorType,
            errorCode,
            molocoAdError.description
        )
    }
}
