/*
 * Declares a suspending Retrofit GET that returns the raw Response, so callers check HTTP status
 * before reading the body.
 */
package alnera.ru.common.data.api.request.mute

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface MuteModeService {
    /**
     * When active is null, Retrofit leaves that query parameter out of the URL.
     */
    @GET("mute-mode")
    suspend fun loadMuteMode(
        @HeaderMap headers: Map<String, String>,
        @Query("installts") installTs: Long,
        @Query("active") active: Int? = null,
    ): Response<MuteModeParser>
}
