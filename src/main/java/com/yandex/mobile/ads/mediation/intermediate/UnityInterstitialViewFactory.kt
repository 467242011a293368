/*
 * Marker type for the Unity interstitial factory; it declares no members.
 */
package com.yandex.mobile.ads.mediation.intermediate

internal interface UnityInterstitialViewFactory
