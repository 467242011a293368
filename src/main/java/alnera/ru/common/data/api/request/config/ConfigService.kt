/*
 * Suspending GET of config with caller-supplied headers, returning the whole Response so its
 * status can be checked.
 */
package alnera.ru.common.data.api.request.config

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface ConfigService {

    @GET("config")
    suspend fun loadConfig(
        @HeaderMap headers: Map<String, String>
    ): Response<ConfigResponseParser>
}
