/*
 * Retrofit definition of a GET to the channel endpoint that passes caller-supplied headers and
 * returns parsed ChannelRequestData.
 */
package alnera.ru.ctv.Download.Data.remote

import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface ChannelService {

    /**
     * Every query value is required, including the install timestamp.
     */
    @GET("channel")
    fun load(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: String,
        @Query("tz") tz: String,
        @Query("region") region: String,
        @Query("installts") installTs: Long
    ): Call<ChannelRequestData>
}
