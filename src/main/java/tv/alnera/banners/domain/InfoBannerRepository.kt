/*
 * Contract for suspending banner loads: a general banner result, or a video banner per channel and
 * slot.
 */
package tv.alnera.banners.domain

import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.domain.model.InfoVideoBanner

interface InfoBannerRepository {
    suspend fun loadBanner(inApp: Boolean = false): InfoBannerResult
    suspend fun loadAdsInternalVideoBanner(channelId: Long?, slotType: String): InfoVideoBanner?
}
