package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityInitializer

/**
 * Carries the mediation name and version the Unity SDK is told about on initialization.
 */
internal class DefaultUnityInitializer(
    private val mediationName: String,
    private val mediationVersion: String,
) : UnityInitializer
