package ru.alnera.ads.banners.ad.base

import com.yandex.mobile.ads.common.ImpressionData

import ru.alnera.ads.models.adsdata.BannerBlock

/**
 * What a banner tells its manager: loaded, failed (with the width it gives back), shown, clicked,
 * and the revenue data of an impression.
 */
internal interface BannerListener {
    /**
     * Only a loaded banner is handed over; a failed one reports just its block and the width it
     * frees.
     */
    fun sendReceived(abstractBanner: AbstractBanner, bannerBlock: BannerBlock)

    fun sendBadReceived(minusWidth: Int, bannerBlock: BannerBlock)

    fun sendShowAds(bannerBlock: BannerBlock)

    fun sendMoreDetails(bannerBlock: BannerBlock)

    fun onImpression(impressionData: ImpressionData, bannerBlock: BannerBlock)
}
