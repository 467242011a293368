/*
 * Retrofit GET to the playlist endpoint that returns PlaylistData, with paging and EPG options
 * passed as query parameters.
 */
package alnera.ru.ctv.Download.Data.remote

import alnera.ru.ctv.Download.Domain.models.playlist.PlaylistData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface PlaylistService {

    /**
     * Retrofit leaves out a null query value, so a null region sends no region parameter;
     * epg_limit and installts have no defaults.
     */
    @GET("playlist")
    fun load(
        @HeaderMap headers: Map<String, String>,
        @Query("tz") tz: String,
        @Query("region") region: String?,
        @Query("limit") limit: String = "0",
        @Query("epg") epg: Long = 0,
        @Query("epgcnt") epgCnt: Long = 0,
        @Query("epg_limit") epgLimit: Long,
        @Query("installts") installTs: Long,
    ): Call<PlaylistData>
}
