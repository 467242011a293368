/*
 * Hosts a Unity BannerView created through UnityAdsBannerAdFactory and maps its callbacks onto the
 * adapter's banner listener. load builds a fresh view, keeps it in a field and starts loading it.
 * destroy detaches the listener and releases that view.
 */
package com.yandex.mobile.ads.mediation.base

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.yandex.mobile.ads.mediation.banner.UnityAdsBannerAdFactory
import com.yandex.mobile.ads.mediation.intermediate.UnityBannerView

internal class DefaultUnityBannerView(
    private val activity: Activity,
    private val size: UnityBannerSize,
    private val unityAdsBannerAdFactory: UnityAdsBannerAdFactory
) : UnityBannerView {

    /**
     * Holds the view from the latest load; it is null before the first load and after destroy.
     */
    private var unityBannerView: BannerView? = null

    override fun destroy() {
        // The listener is detached first so callbacks arriving during or after destroy do not
        // reach the adapter listener.
        unityBannerView?.listener = null
        unityBannerView?.destroy()
        unityBannerView = null
    }

    override fun load(params: UnityBannerView.Params, listener: UnityBannerView.Listener) {
        with(unityAdsBannerAdFactory.createBannerAd(activity, params.placementId, size)) {
            unityBannerView = this
            setListener(SdkListener(listener))
            load()
        }
    }

    @VisibleForTesting
    class SdkListener(private val listener: UnityBannerView.Listener) : BannerView.IListener {

        override fun onBannerClick(bannerAdView: BannerView?) {
            listener.onAdClicked()
        }

        override fun onBannerFailedToLoad(
            bannerAdView: BannerView?,
            errorInfo: BannerErrorInfo?
        ) {
            listener.onAdFailedToLoad(errorInfo?.errorMessage)
        }

        override fun onBannerLeftApplication(bannerView: BannerView?) {
            listener.onAdLeftApplication()
        }

        /**
         * Load success is not forwarded from this callback.
         */
        override fun onBannerLoaded(bannerAdView: BannerView?) {
        }

        override fun onBannerShown(bannerAdView: BannerView?) {
            // The SDK's shown event is reported to the adapter as an impression.
            listener.onAdImpression()
        }
    }
}
