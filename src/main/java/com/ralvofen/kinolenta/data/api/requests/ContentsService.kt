/*
 * Fetches titles: the next title, paged content lists, one content's episodes and one content's
 * details. The first three calls send X-Session-ID and the two per-id calls do not. Two of the
 * list calls hit the same endpoint, and one of them adds a subscription filter.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.titles.EpisodesDto
import com.ralvofen.kinolenta.data.api.dto.titles.NextTitleDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentsService {

    @GET("/api/v1/next-title")
    suspend fun getNextTitle(
        @Header("X-Session-ID") sessionId: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<NextTitleDto>


    @GET("/api/v1/contents")
    suspend fun getContents(
        @Header("X-Session-ID") sessionId: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<TitleDto>

    /**
     * Uses the same endpoint as getContents. The default adds is_subscription_only=1, so with page
     * 3 the query becomes ?is_subscription_only=1&page=3.
     */
    @GET("/api/v1/contents")
    suspend fun getSubscriptionOnlyTitles(
        @Header("X-Session-ID") sessionId: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("is_subscription_only") isSubscriptionsOnly: Int = 1,
        @Query("page") page: Int? = null
    ): Response<TitleDto>

    /**
     * This path has no leading slash, so Retrofit resolves it under the base URL's own path. Paths
     * that start with a slash replace that path, so the two styles give the same URL only when the
     * base URL ends at the host.
     */
    @GET("api/v1/contents/{id}/episodes")
    suspend fun getContentEpisodes(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Path("id") id: Int,
        @Query("page") page: Int? = null
    ): Response<EpisodesDto>

    @GET("api/v1/contents/{id}")
    suspend fun getContentDetails(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Path("id") id: Int
    ): Response<TitleItemDto>

}
