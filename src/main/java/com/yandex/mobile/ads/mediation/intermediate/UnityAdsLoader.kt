/*
 * Loads a Unity placement; the listener hears loaded, failed (with a nullable code and message) or
 * unsupported.
 */
package com.yandex.mobile.ads.mediation.intermediate

internal interface UnityAdsLoader {

    fun load(placementId: String, listener: Listener)

    interface Listener {
        fun onUnityAdsAdLoaded(placementId: String?)

        fun onUnityAdsFailedToLoad(errorCode: Int?, placementId: String?, message: String?)

        fun onUnsupported(placementId: String)
    }
}
