/*
 * Covers the actions on one episode: the ad flow of start, confirm and complete, buying the
 * episode, and setting or clearing a like. Every call puts the episode number into the path and
 * sends the device, locale and client headers. The confirm and complete calls also send the
 * ad_session_id form field.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.ads.AdsStartDto
import com.ralvofen.kinolenta.data.api.dto.titles.EpisodeItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.LikeDto
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface EpisodesService {

    /**
     * This is a form-encoded POST that returns the episode body, the same type that
     * purchaseEpisode returns.
     */
    @FormUrlEncoded
    @POST("/api/v1/episodes/{episodeId}/ads/confirm")
    suspend fun postEpisodeAdsConfirm(
        @Path("episodeId") episodeId: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("ad_session_id") adSessionId: String,
    ): Response<EpisodeItemDto>

    /**
     * success is sent as a number in the form, for example success=1, together with block_name and
     * ad_session_id.
     */
    @FormUrlEncoded
    @POST("/api/v1/episodes/{episodeId}/ads/complete")
    suspend fun postEpisodeAdsComplete(
        @Path("episodeId") episodeId: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("ad_session_id") adSessionId: String,
        @Field("block_name") blockName: String,
        @Field("success") success: Int,
    ): Response<AdsStartDto>

    /**
     * A plain GET with no body; its result type is the same as the one postEpisodeAdsComplete
     * returns.
     */
    @GET("/api/v1/episodes/{episodeId}/ads/start")
    suspend fun getEpisodeAdsStart(
        @Path("episodeId") episodeId: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<AdsStartDto>

    @POST("/api/v1/episodes/{episode}/purchase")
    suspend fun purchaseEpisode(
        @Path("episode") episode: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<EpisodeItemDto>

    @POST("/api/v1/episodes/{episode}/like")
    suspend fun like(
        @Path("episode") episode: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<LikeDto>

    /**
     * Uses the same path as like. Only the DELETE method marks this request as a removal instead
     * of an addition.
     */
    @DELETE("/api/v1/episodes/{episode}/like")
    suspend fun removeLike(
        @Path("episode") episode: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<LikeDto>

}
