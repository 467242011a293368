/*
 * Retrofit API that POSTs a prepared body with per-call headers to login-pincode and returns a
 * Response carrying LoginInTvParser.
 */
package alnera.ru.common.data.api.request.authorization.tv

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AuthorizationTVService {

    @POST("login-pincode")
    suspend fun sendCode(
        @HeaderMap headers: Map<String, String>,
        @Body code: RequestBody
    ): Response<LoginInTvParser>
}
