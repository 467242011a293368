package com.yandex.mobile.ads.mediation.maticoo

import android.content.Context
import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.utils.error.Error
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener

/** What one native request has received. */
class NativeRequestState {
    /**
     * Null until the SDK reports a loaded ad for this request.
     */
    var nativeAd: NativeAd? = null
}

/** Makes the native ad listeners; none are made apart from the load callback yet. */
class NativeListenerFactory

/**
 * Told the result of one native request.
 */
class NativeAdCallback(
    private val context: Context,
    private val errorFactory: ErrorFactory,
    private val listener: MediatedNativeAdapterListener,
    private val requestState: NativeRequestState,
) {
    fun onAdLoaded(ad: NativeAd) {
        // A success is only recorded in the request state. Nothing is sent to the mediation
        // listener here.
        requestState.nativeAd = ad
    }

    fun onAdFailed(error: Error) {
        // Keeps the SDK's error code. A null message becomes "Unknown error".
        listener.onAdFailedToLoad(errorFactory.createError(error.code, error.message))
    }
}
