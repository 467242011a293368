/*
 * Sends a GET to the Retrofit base URL and returns an untyped body.
 */
package alnera.ru.data.remote

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface InfoService {

    @GET(".")
    fun load(
        @HeaderMap headers: Map<String, String>
    ): Call<Any>
}
