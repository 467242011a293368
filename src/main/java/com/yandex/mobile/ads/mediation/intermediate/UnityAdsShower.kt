/*
 * Shows a loaded Unity placement in an activity; the listener hears start, click, skip, completion
 * or failure, each with a nullable placement id.
 */
package com.yandex.mobile.ads.mediation.intermediate

import android.app.Activity

internal interface UnityAdsShower {

    fun show(activity: Activity, placementId: String, listener: Listener)

    interface Listener {
        fun onUnityAdsShowStart(placementId: String?)

        fun onUnityAdsShowClick(placementId: String?)

        fun onUnityAdsShowSkipped(placementId: String?)

        fun onUnityAdsShowCompleted(placementId: String?)

        fun onUnityAdsShowFailure(placementId: String?, errorCode: Int?, errorMessage: String?)
    }
}
