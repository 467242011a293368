/*
 * Retrofit suspend endpoints for reward ads: reading ad data and the user's ad list, and posting a
 * reward claim that returns a coin balance. Every call sends the same three headers (device ID,
 * locale, client app) and returns a Response, so the caller checks the status and body itself.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.RewardCoinBalanceDto
import com.ralvofen.kinolenta.data.api.dto.ads.AdForRewardDto
import com.ralvofen.kinolenta.data.api.dto.ads.AdsResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RewardsService {
    @GET("/api/v1/rewards/ads")
    suspend fun getAdsData(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<AdsResponseDto>

    @GET("/api/v1/rewards")
    suspend fun getUserAds(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<List<AdForRewardDto>>

    /**
     * sendWatchAd and sendAdRewardSlug fill the same route template and differ only in the value
     * placed in the last segment. For example, provider "x" posts to /api/v1/rewards/x.
     */
    @POST("/api/v1/rewards/{provider}")
    suspend fun sendWatchAd(
        @Path("provider") provider: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<RewardCoinBalanceDto>

    @POST("/api/v1/rewards/{slug}")
    suspend fun sendAdRewardSlug(
        @Path("slug") slug: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<RewardCoinBalanceDto>
}
