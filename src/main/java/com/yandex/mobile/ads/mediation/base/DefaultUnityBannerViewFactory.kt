/*
 * Default implementation of UnityBannerViewFactory; it declares no members itself.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityBannerViewFactory

internal class DefaultUnityBannerViewFactory : UnityBannerViewFactory
