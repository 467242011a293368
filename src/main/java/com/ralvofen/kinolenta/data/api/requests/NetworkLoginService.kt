/*
 * Signs in through a named provider. The provider string is URL-encoded into the path, and the
 * token is sent as a multipart part named token, such as the text/plain body that
 * AuthService.createRequestBody builds.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.LoginDto
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface NetworkLoginService {

    @Multipart
    @POST("/api/v1/login/{provider}")
    suspend fun login(
        @Path("provider") provider: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Part("token") token: RequestBody
    ): Response<LoginDto>

}
