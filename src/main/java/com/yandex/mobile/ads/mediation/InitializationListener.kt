package com.yandex.mobile.ads.mediation

import com.yandex.mobile.ads.mediation.base.UnityAdsLoadController

/**
 * Hears the Unity initialization result on behalf of the shared load controller.
 */
internal class InitializationListener(
    private val loadController: UnityAdsLoadController,
)
