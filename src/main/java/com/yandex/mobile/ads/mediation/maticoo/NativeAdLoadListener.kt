package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.nativead.NativeAdListener
import com.maticoo.sdk.ad.utils.error.Error

/**
 * The SDK's load listener of one native request: hands a loaded ad to [onLoaded] and the result
 * to [callback].
 */
class NativeAdLoadListener(
    private val callback: NativeAdCallback,
    private val onLoaded: (NativeAd) -> Unit,
) : NativeAdListener {
    override fun onAdLoaded(ad: NativeAd) {
        // onLoaded runs before the callback records the ad, so while it runs requestState.nativeAd
        // still holds its previous value.
        onLoaded(ad)
        callback.onAdLoaded(ad)
    }

    override fun onAdFailed(error: Error) {
        callback.onAdFailed(error)
    }
}
