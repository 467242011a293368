/*
 * Adapts the intermediate loader interface to UnityAds.load and translates the SDK's load
 * callbacks into the adapter's listener.
 */
package com.yandex.mobile.ads.mediation.base

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsLoader

internal class DefaultUnityAdsLoader : UnityAdsLoader {

    override fun load(placementId: String, listener: UnityAdsLoader.Listener) {
        // When the SDK reports no support, the listener gets onUnsupported and no load request is
        // sent.
        if (UnityAds.isSupported().not()) {
            listener.onUnsupported(placementId)
            return
        }

        val proxyListener = object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                listener.onUnityAdsAdLoaded(placementId)
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError,
                message: String?
            ) {
                // The error enum is passed on as its ordinal, so the number follows the SDK's
                // constant declaration order.
                listener.onUnityAdsFailedToLoad(error.ordinal, placementId, message)
            }
        }
        UnityAds.load(placementId, proxyListener)
    }
}
