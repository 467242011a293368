package alnera.ru.data.remote

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

import alnera.ru.data.models.PopularChannelsDto
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.playlist.PlaylistData

/**
 * v4 playlist, channel and popular-channels requests of this data layer; the subscription packs
 * go in the form body.
 */
interface PlaylistService {

    @POST("playlist")
    fun load(
        @HeaderMap headers: Map<String, String>,
        @Query("tz") tz: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("installts") installTs: Long,
        @Body formBody: RequestBody,
    ): Call<PlaylistData>

    @GET("channel")
    fun loadChannel(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: String,
        @Query("tz") tz: String,
        @Query("region") region: String?,
    ): Call<ChannelRequestData>

    @GET("popular-channels")
    fun loadPopularChannels(
        @HeaderMap headers: Map<String, String>,
        @Query("category") categoryId: Int,
    ): Call<PopularChannelsDto>
}
