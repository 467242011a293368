/*
 * Retrofit GET to the epg endpoint that returns EpgListData for one channel, timezone and region.
 */
package alnera.ru.ctv.Download.Data.remote

import alnera.ru.ctv.Download.Domain.models.epg.EpgListData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EpgService {

    /**
     * Callers that omit the paging and grouping arguments send epg_from 0, epg_limit 1 and
     * grouping 0.
     */
    @GET("epg")
    fun load(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: String,
        @Query("tz") tz: String,
        @Query("epg_from") epgFrom: String = "0",
        @Query("epg_limit") epgLimit: String = "1",
        @Query("grouping") grouping: String = "0",
        @Query("region") region: String
    ): Call<EpgListData>
}
