/*
 * Receives load success, load failure and impression events from a banner, together with its ad
 * configuration.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import alnera.ru.domain.models.config.AdsData

interface BannersCallback {

    fun onLoadSuccess(abstractBanner: AbstractBanner, itemAds: AdsData)
    fun onLoadFailed(abstractBanner: AbstractBanner, itemAds: AdsData)
    fun onAdShow(abstractBanner: AbstractBanner, itemAds: AdsData)

}
