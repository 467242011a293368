/*
 * Reads the onboarding status and reports onboarding as completed or dismissed. The trailing
 * slashes in all three paths are sent as written.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.OnboardingDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface OnboardingService {

    @GET("/api/v1/onboarding/status/")
    suspend fun getStatus(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<OnboardingDto>

    /**
     * The Retrofit converter serializes the map as the request body, one entry for each key.
     * Response<Any> leaves the shape of the reply unspecified.
     */
    @POST("/api/v1/onboarding/complete/")
    suspend fun postComplete(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Body data: Map<String, String>
    ): Response<Any>

    @POST("/api/v1/onboarding/dismiss/")
    suspend fun postDismiss(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<Any>

}
