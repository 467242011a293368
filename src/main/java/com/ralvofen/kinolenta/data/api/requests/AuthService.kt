/*
 * Declares the guest sign-in request and a helper that wraps a token string as a text/plain
 * request body, which is the form NetworkLoginService.login takes for its token part.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.GuestLoginDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthService {

    @POST("/api/v1/guest/login")
    suspend fun guestLogin(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<GuestLoginDto>

    companion object {

        // The body holds the UTF-8 bytes of token.
        fun createRequestBody(token: String): RequestBody =
            token.toRequestBody("text/plain".toMediaType())

    }

}
