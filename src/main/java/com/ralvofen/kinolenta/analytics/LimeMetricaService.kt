/*
 * Retrofit suspend API that POSTs a prebuilt analytics event body and returns the untyped HTTP
 * response.
 */
package com.ralvofen.kinolenta.analytics

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LimeMetricaService {

    @POST("/internal/api/v1/event")
    suspend fun reportEvent(
        @Body eventData: RequestBody
    ): Response<Any>

}
