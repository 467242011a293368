/*
 * Default UnityInterstitialViewFactory that holds the shared Unity load controller and the shower,
 * and declares no methods itself.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower
import com.yandex.mobile.ads.mediation.intermediate.UnityInterstitialViewFactory

internal class DefaultUnityInterstitialViewFactory(
    private val loadController: UnityAdsLoadController,
    private val shower: UnityAdsShower,
) : UnityInterstitialViewFactory
