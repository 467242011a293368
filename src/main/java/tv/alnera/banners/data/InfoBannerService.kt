/*
 * Declares the two suspend GET calls, whose relative paths resolve against the base URL of the
 * Retrofit instance that creates this interface. Both calls send the install counters as query
 * parameters.
 */
package tv.alnera.banners.data

import retrofit2.http.GET
import retrofit2.http.Query
import tv.alnera.banners.data.dto.adsInternalVideoBanner.AdsInternalResponseDto
import tv.alnera.banners.data.dto.infoBanner.InfoBannersDto

/**
 * Retrofit-интерфейс `v4/get-banner` и `v4/ads-internal`.
 */
interface InfoBannerService {

    @GET("get-banner")
    suspend fun load(
        @Query("daysAfterInstall") daysAfterInstall: Int,
        @Query("launchesAfterInstall") launchesAfterInstall: Int,
        @Query("inapp") inApp: Boolean? = null
    ): InfoBannersDto

    /**
     * Retrofit skips null query values, so a null channelId or slotType drops channel_id or slot
     * from the request.
     */
    @GET("ads-internal")
    suspend fun loadInternalAds(
        @Query("daysAfterInstall") daysAfterInstall: Int,
        @Query("launchesAfterInstall") launchesAfterInstall: Int,
        @Query("channel_id") channelId: Long?,
        @Query("slot") slotType: String?
    ): AdsInternalResponseDto
}
