/*
 * Each class is one pending load, kept as an InitCallback until the SDK initialization finishes.
 * On success it calls its adapter's load with the arguments it captured. On error it reports the
 * initialization's code and message to the mediation listener as that format's load failure. The
 * classes vary in adapter, listener and load arguments: banner passes its wrapper and ad unit id,
 * interstitial and rewarded pass the activity, placement id and bid id, and native passes the
 * muted flag.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.quarilin.ads.mediation.banner.MediatedBannerAdapter
import com.quarilin.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener

/*
 * The loads the adapters start once the SDK is initialized; a failed initialization fails the load.
 */

class BannerLoadTask(
    private val adapter: BannerAdapterBase,
    private val bannerWrapper: BannerWrapper,
    private val adUnitId: String,
    private val adapterListener: MediatedBannerAdapter.MediatedBannerAdapterListener,
) : InitCallback {
    /**
     * Loads into the wrapper that was built before initialization, under the ad unit id.
     */
    override fun onSuccess() = adapter.load(bannerWrapper, adUnitId, adapterListener)

    /**
     * A new ErrorFactory keeps the SDK's code, and a null message becomes "Unknown error".
     */
    override fun onError(code: Int, message: String?) =
        adapterListener.onAdFailedToLoad(ErrorFactory().createError(code, message))
}

class InterstitialLoadTask(
    private val params: MaticooParams,
    private val adapter: InterstitialAdapterBase,
    private val context: Activity,
    private val placementId: String,
    private val adapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
) : InitCallback {
    /**
     * The bid id is read from params only now, after initialization has finished.
     */
    override fun onSuccess() = adapter.load(context, placementId, params.bidId, adapterListener)

    override fun onError(code: Int, message: String?) =
        adapterListener.onInterstitialFailedToLoad(ErrorFactory().createError(code, message))
}

class LoadInitCallback(
    private val params: MaticooParams,
    private val adapter: MaticooRewardedAdapter,
    private val context: Activity,
    private val placementId: String,
    private val adapterListener: MediatedRewardedAdapterListener,
) : InitCallback {
    /**
     * Same as the interstitial task, but for the rewarded adapter and listener.
     */
    override fun onSuccess() = adapter.load(context, placementId, params.bidId, adapterListener)

    override fun onError(code: Int, message: String?) =
        adapterListener.onRewardedAdFailedToLoad(ErrorFactory().createError(code, message))
}

class NativeLoadTask(
    private val adapter: NativeAdapterBase,
    private val placementId: String,
    private val muted: Boolean,
    private val adapterListener: MediatedNativeAdapterListener,
    private val context: Activity,
) : InitCallback {
    override fun onSuccess() = adapter.load(context, placementId, muted, adapterListener)

    override fun onError(code: Int, message: String?) =
        adapterListener.onAdFailedToLoad(ErrorFactory().createError(code, message))
}
