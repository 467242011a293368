/*
 * Retrofit GET to config that sends only caller headers and returns ConfigData.
 */
package alnera.ru.ctv.Download.Data.remote

import alnera.ru.ctv.Download.Domain.models.config.ConfigData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface ConfigService {

    @GET("config")
    fun load(
        @HeaderMap headers: Map<String, String>
    ): Call<ConfigData>
}
