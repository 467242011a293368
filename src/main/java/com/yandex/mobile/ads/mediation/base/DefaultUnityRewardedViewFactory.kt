/*
 * Default UnityRewardedViewFactory that holds the shared Unity load controller and the shower,
 * with no methods itself.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower
import com.yandex.mobile.ads.mediation.intermediate.UnityRewardedViewFactory

internal class DefaultUnityRewardedViewFactory(
    private val loadController: UnityAdsLoadController,
    private val shower: UnityAdsShower,
) : UnityRewardedViewFactory
