/*
 * Retrofit GET of login-pincode with caller-supplied headers, returning the raw, unbuffered body,
 * which the caller must consume and close.
 */
package alnera.ru.common.data.api.request.authorization.auth_code

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming

interface AuthCodeService {
    @Streaming
    @GET("login-pincode")
    suspend fun getAuthCodeStream(
        @HeaderMap headers: Map<String, String>,
    ): Response<ResponseBody>
}
