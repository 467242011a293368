/*
 * Wraps UnityAds.show with a listener adapter that forwards clicks, completion outcomes and
 * failures to the adapter's UnityAdsShower.Listener. The show-start callback is received but not
 * passed on.
 */
package com.yandex.mobile.ads.mediation.base

import android.app.Activity
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower

internal class DefaultUnityAdsShower : UnityAdsShower {

    override fun show(
        activity: Activity,
        placementId: String,
        listener: UnityAdsShower.Listener
    ) {
        // A new proxy is made for each show call, so each show routes its events only to the
        // listener passed with it.
        val proxyListener = object : IUnityAdsShowListener {
            override fun onUnityAdsShowClick(placementId: String?) {
                listener.onUnityAdsShowClick(placementId)
            }

            override fun onUnityAdsShowComplete(
                placementId: String?,
                state: UnityAds.UnityAdsShowCompletionState?
            ) {
                // This when covers every enum constant plus null. SKIPPED and COMPLETED are
                // forwarded; null is dropped here.
                when (state) {
                    UnityAds.UnityAdsShowCompletionState.SKIPPED -> listener.onUnityAdsShowSkipped(placementId)
                    UnityAds.UnityAdsShowCompletionState.COMPLETED -> listener.onUnityAdsShowCompleted(placementId)
                    null -> {
                        /* Ignored */
                    }
                }
            }

            override fun onUnityAdsShowFailure(
                placementId: String?,
                error: UnityAds.UnityAdsShowError?,
                message: String?
            ) {
                // A null error gives a null code; otherwise the enum's ordinal is used, which ties
                // the code to the SDK's declaration order.
                listener.onUnityAdsShowFailure(placementId, error?.ordinal, message)
            }

            // Left empty, so nothing downstream learns that playback started.
            override fun onUnityAdsShowStart(placementId: String?) {
            }
        }
        UnityAds.show(activity, placementId, proxyListener)
    }
}
