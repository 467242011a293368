package alnera.ru.data.remote

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

import alnera.ru.domain.models.config.ConfigParser

/**
 * v4 config of this data layer, parsed as ConfigParser.
 */
interface ConfigService {

    @GET("config")
    fun load(
        @HeaderMap headers: Map<String, String>,
        @Query("tz") tz: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
    ): Call<ConfigParser>
}
