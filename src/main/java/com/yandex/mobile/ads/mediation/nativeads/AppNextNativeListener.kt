/*
 * Turns AppNext native ad callbacks into mediation native adapter listener calls: impressions and
 * clicks are forwarded, and errors are converted into an adapter error that is reported as a load
 * failure.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.base.AppNextAdapterErrorConverter

class AppNextNativeListener(
    private val mediatedNativeAdapterListener: MediatedNativeAdapterListener,
    private val appNextAdapterErrorConverter: AppNextAdapterErrorConverter,
    private val appNextAdAssetsCreator: AppNextAdAssetsCreator,
    private val nativeAdRendererFactory: AppNextNativeAdRendererFactory = AppNextNativeAdRendererFactory(),
    private val mediatedNativeAdFactory: AppNextMediatedNativeAdFactory = AppNextMediatedNativeAdFactory()
) : NativeAdListener() {

    override fun onAdLoaded(nativeAd: NativeAd?, creativeType: AppnextAdCreativeType?) {
    }

    override fun adImpression(nativeAd: NativeAd?) {
        mediatedNativeAdapterListener.onAdImpression()
    }

    override fun onAdClicked(nativeAd: NativeAd?) {
        // Every click is also reported as leaving the application, with no error check, because
        // this callback supplies no error.
        mediatedNativeAdapterListener.onAdClicked()
        mediatedNativeAdapterListener.onAdLeftApplication()
    }

    override fun onError(nativeAd: NativeAd?, error: AppnextError?) {
        // Only the error message string is passed to the converter; a null AppnextError gives it a
        // null message.
        val adapterError = appNextAdapterErrorConverter.convertFromAppNextError(error?.errorMessage)
        mediatedNativeAdapterListener.onAdFailedToLoad(adapterError)
    }
}
