/*
 * Declares Retrofit suspend endpoints for the playlist, the favourites list and single or demo
 * channels. Every call takes caller-supplied headers and returns a Response whose body Moshi
 * decodes into the matching parser type.
 */
package alnera.ru.api.request.playlist

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface PlaylistService {

    /**
     * Callers may omit needCategories and epg, which are then sent as true and false in the query
     * string.
     */
    @POST("playlist")
    suspend fun loadPlaylist(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("tz") timezone: Int,
        @Query("limit") limit: Int,
        @Body requestBody: RequestBody,
        @Query("needCategories") needCategories: Boolean = true,
        @Query("epg") needEpg: Boolean = false
    ): Response<PlaylistParser>

    @POST("favorite-list")
    suspend fun loadFavouriteChannels(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
    ): Response<FavouriteChannelsParser>

    /**
     * The body comes last here, unlike in loadPlaylist, so it must be passed by name whenever the
     * two flags are left at their defaults.
     */
    @POST("channel")
    suspend fun loadChannel(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("id") id: Long,
        @Query("tz") timezone: Int,
        @Query("region") region: Int,
        @Query("needCategories") needCategories: Boolean = true,
        @Query("epg") needEpg: Boolean = false,
        @Body requestBody: RequestBody,
    ): Response<ChannelsParser>

    @POST("demo-channel")
    suspend fun loadDemoChannel(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("id") id: Long,
        @Query("tz") timezone: Int,
        @Query("region") region: Int,
        @Body requestBody: RequestBody
    ): Response<DemoChannelParser>
}
