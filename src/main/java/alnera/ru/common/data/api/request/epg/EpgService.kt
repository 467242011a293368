/*
 * Retrofit endpoint that fetches a channel's program guide from the epg path as a suspend call and
 * returns the HTTP Response around EpgResponseParser.
 */
package alnera.ru.common.data.api.request.epg

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EpgService {

    /**
     * grouping defaults to 1; the caller must supply every other query value, plus the headers.
     */
    @GET("epg")
    suspend fun loadEpg(
        @HeaderMap headers: Map<String, String>,
        @Query("id") channelId: Long,
        @Query("tz") channelTz: Int,
        @Query("epg_from") offsetBackDays: Int,
        @Query("epg_limit") offsetForwardDays: Int,
        @Query("grouping") grouping: Int = 1,
        @Query("region") region: Int,
        @Query("lang") lang: String,
        @Query("need_stub") needStub: Int,
        @Query("is_merge_valvoro") isMergeValvoro: Int,
    ): Response<EpgResponseParser>

}
