/*
 * Builds a Unity BannerView for the given activity, placement id and size, with nothing else
 * configured.
 */
package com.yandex.mobile.ads.mediation.banner

import android.app.Activity
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

internal class UnityAdsBannerAdFactory {

    fun createBannerAd(activity: Activity, placementId: String, size: UnityBannerSize): BannerView =
        BannerView(activity, placementId, size)
}
