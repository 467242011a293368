/*
 * Declares the video-on-demand HTTP calls as a Retrofit interface, so each path here is resolved
 * against the base URL of the Retrofit instance that builds it. Every call is a suspend function
 * that takes a header map, which is sent as request headers. Each call returns a Retrofit Response
 * wrapping the parsed body type, so callers must check the status, because the body is null on a
 * non-2xx reply. Most calls send their parameters in the query string; only a few also carry a
 * body.
 */
package alnera.ru.common.data.api.request.vod

import alnera.ru.common.data.api.request.vod.cheque.ChequeParser
import alnera.ru.common.data.api.request.vod.collection.VodCollectionsParserParser
import alnera.ru.common.data.api.request.vod.config.VodConfigParser
import alnera.ru.common.data.api.request.vod.item.VodVideoParser
import alnera.ru.common.data.api.request.vod.playlist.VodPlaylistItemParser
import alnera.ru.common.data.api.request.vod.playlist.VodPlaylistParser
import alnera.ru.common.data.api.request.vod.stream.StreamParser
import alnera.ru.common.data.api.request.vod.viewhistory.ViewHistoryBaseParser
import alnera.ru.common.data.api.request.vod.viewhistory.ViewHistoryParser

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface VodService {

    @GET("config")
    suspend fun loadConfig(
        @HeaderMap headers: Map<String, String>,
    ): Response<VodConfigParser>

    @GET("user-payments")
    suspend fun loadCheque(
        @HeaderMap headers: Map<String, String>,
    ): Response<ChequeParser>

    @GET("collections")
    suspend fun loadCollections(
        @HeaderMap headers: Map<String, String>,
    ): Response<List<VodCollectionsParserParser>>

    @GET("carousel")
    suspend fun loadCarousel(
        @HeaderMap headers: Map<String, String>,
    ): Response<List<VodPlaylistItemParser>>

    /**
     * A POST that sends the caller's RequestBody as the body, while category, page and limit still
     * go in the URL query string.
     */
    @POST("playlist")
    suspend fun loadPlaylist(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
        @Query("category") category: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<VodPlaylistParser>

    /**
     * Because category has a default but page after it does not, a caller who omits category must
     * pass page by name. For example, loadCollection(h, id = 5, limit = 20, page = 1) sends
     * category=0.
     */
    @GET("collection")
    suspend fun loadCollection(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Int,
        @Query("limit") limit: Int,
        @Query("category") category: Int = 0,
        @Query("page") page: Int,
    ): Response<VodPlaylistParser>

    /**
     * Retrofit writes the Boolean force as the text true or false in the query.
     */
    @GET("search")
    suspend fun loadSearch(
        @HeaderMap headers: Map<String, String>,
        @Query("text") text: String,
        @Query("page") page: Int,
        @Query("force") force: Boolean,
    ): Response<VodPlaylistParser>

    /**
     * Looks up one item by the pair foreign_id and service_id, the same pair that saveView and
     * loadStream also send.
     */
    @GET("video")
    suspend fun loadItem(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreignId: Long,
        @Query("service_id") service: Int,
    ): Response<VodVideoParser>

    @GET("view-history")
    suspend fun loadViewHistory(
        @HeaderMap headers: Map<String, String>,
    ): Response<ViewHistoryParser>

    @POST("set-view")
    @FormUrlEncoded
    suspend fun saveView(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreignId: Long,
        @Query("service_id") serviceId: Int,
        @Query("episode_id") episodeId: Long,
        @Field("timestamp") timestamp: Int,
    ): Response<ViewHistoryBaseParser>

    /**
     * Unlike the other item calls, this one identifies the entry by a single Int film_id.
     */
    @POST("hide-view")
    suspend fun hideViewItemHistory(
        @HeaderMap headers: Map<String, String>,
        @Query("film_id") filmId: Int,
    ): Response<ViewHistoryBaseParser>

    /**
     * The stream request pairs the same three query ids as saveView with a caller-built
     * RequestBody.
     */
    @POST("stream")
    suspend fun loadStream(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreignId: Long,
        @Query("service_id") serviceId: Int,
        @Query("episode_id") episodeId: Long,
        @Body body: RequestBody,
    ): Response<StreamParser>
}
