package com.yandex.mobile.ads.mediation.base

import android.os.Handler
import com.yandex.mobile.ads.mediation.InitializationListener
import com.yandex.mobile.ads.mediation.intermediate.UnityInitializer

/**
 * Runs the Unity initialization; its results reach [listener] through [handler].
 */
internal class UnityAdsInitializer(
    private val initializer: UnityInitializer,
    private val handler: Handler,
    private val listener: InitializationListener,
)
