/*
 * Declares a Retrofit GET call to the epg endpoint. It sends caller-supplied headers plus query
 * parameters for the channel, time zone, paging window, grouping, region and language, and returns
 * the raw response.
 */
package alnera.ru.api.request.epg

import alnera.ru.api.models.EpgResponseParser
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EpgService {

    @GET("epg")
    suspend fun loadEpg(
        @HeaderMap headers: Map<String, String>,
        @Query("id") channelId: Long,
        @Query("tz") timeZone: Int,
        @Query("epg_from") epgFrom: Int,
        @Query("epg_limit") epgLimit: Int,
        @Query("grouping") grouping: Int = 1,
        @Query("region") regionCode: Int,
        @Query("lang") language: String
    ): Response<EpgResponseParser>?

}
