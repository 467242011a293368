/*
 * Declares a Retrofit interface for GET and POST on the relative path auth. Each takes
 * caller-built headers and returns a Call whose reply is parsed as AuthResponse.
 */
package tv.alnera.authlime.network

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AuthApi {

    @GET("auth")
    fun getAuth(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
    ): Call<AuthResponse>

    @POST("auth")
    fun postAuth(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
        @Body body: RequestBody,
    ): Call<AuthResponse>
}
