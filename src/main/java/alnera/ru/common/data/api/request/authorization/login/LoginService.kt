/*
 * Retrofit calls: a GET of is-logged and a POST to social-login, each sent with caller-supplied
 * headers.
 */
package alnera.ru.common.data.api.request.authorization.login

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface LoginService {
    @GET("is-logged")
    suspend fun isLogged(
        @HeaderMap headers: Map<String, String>
    ): Response<IsLoggedParser>

    /**
     * Provider and token go out as URL-encoded form fields, not as JSON.
     */
    @POST("social-login")
    @FormUrlEncoded
    suspend fun socialLogin(
        @HeaderMap headers: Map<String, String>,
        @Field("provider") provider: String,
        @Field("token") token: String
    ): Response<LoginSocialParser>
}
