/*
 * Turns one banner's SDK events into calls on the mediation listener, handing over
 * wrapper.bannerAd as the loaded view.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.utils.error.Error
import com.quarilin.ads.mediation.banner.MediatedBannerAdapter

/**
 * Passes the events of one banner to its mediation listener.
 */
class BannerAdListener2(
    private val wrapper: BannerWrapper,
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
) {
    private val errorFactory = ErrorFactory()

    fun onLoaded() = listener.onAdLoaded(wrapper.bannerAd)

    /**
     * The SDK error's code and message are turned into the mediation error by ErrorFactory.
     */
    fun onFailedToLoad(error: Error) = listener.onAdFailedToLoad(errorFactory.createError(error.code, error.message))

    fun onImpression() = listener.onAdImpression()

    /**
     * A click is reported as a click followed by leaving the application.
     */
    fun onClicked() {
        listener.onAdClicked()
        listener.onAdLeftApplication()
    }
}
