/*
 * Retrofit suspend call that fetches server info from the base URL path itself, sending
 * caller-supplied headers.
 */
package alnera.ru.common.data.api.request.info

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface InfoService {

    @GET(".")
    suspend fun load(
        @HeaderMap headers: Map<String, String>
    ): Response<InfoResponseParser>
}
