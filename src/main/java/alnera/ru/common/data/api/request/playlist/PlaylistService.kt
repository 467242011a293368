/*
 * Declares the Retrofit POST endpoints for the playlist, single channels, demo channels and
 * favourites. Each one takes caller-supplied headers, and all but the favourite list also send a
 * form body. Results come back wrapped in Response, so callers check the HTTP status themselves
 * instead of getting an exception for error codes.
 */
package alnera.ru.common.data.api.request.playlist

import alnera.ru.common.data.api.request.core.BaseParser
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface PlaylistService {

    /**
     * needCategories and epg default to true and false, so Kotlin callers that omit them still
     * send both query parameters.
     */
    @POST("playlist")
    suspend fun loadPlaylist(
        @HeaderMap headers: Map<String, String>,
        @Query("tz") timeZone: Int,
        @Query("limit") limit: Int,
        @Body formBody: RequestBody,
        @Query("needCategories") needCategories: Boolean = true,
        @Query("epg") epg: Boolean = false
    ): Response<PlaylistParser>

    @POST("channel")
    suspend fun loadChannel(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Long,
        @Query("tz") timeZone: Int,
        @Query("region") region: Int,
        @Query("needCategories") needCategories: Boolean = true,
        @Query("epg") epg: Boolean = false,
        @Body formBody: RequestBody,
    ): Response<ChannelsParser>

    @POST("demo-channel")
    suspend fun loadDemoChannel(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Long,
        @Query("tz") timeZone: Int,
        @Query("region") region: Int,
        @Body formBody: RequestBody,
    ): Response<DemoChannelParser>

    /**
     * The reply payload is typed as Any, so callers get nothing typed beyond what BaseParser
     * itself holds.
     */
    @POST("favorite")
    suspend fun actionFavoritesByChannel(
        @HeaderMap headers: Map<String, String>,
        @Body formBody: RequestBody
    ): Response<BaseParser<Any>>

    @POST("favorite-list")
    suspend fun loadFavouriteChannels(
        @HeaderMap headers: Map<String, String>,
    ): Response<FavouriteChannelsParser>
}
