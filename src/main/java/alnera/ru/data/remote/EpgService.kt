/*
 * Retrofit GET on the epg endpoint with caller-supplied headers, channel id, timezone and region;
 * by default it asks for one entry from offset 0, ungrouped.
 */
package alnera.ru.data.remote

import alnera.ru.domain.models.epg.EpgListData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EpgService {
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
