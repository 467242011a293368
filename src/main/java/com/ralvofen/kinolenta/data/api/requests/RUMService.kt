/*
 * Declares suspend Retrofit endpoints that post event objects to the server, either a whole list
 * in one request or a single event per request.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.analytics.rum.types.Event
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RUMService {
    @POST("/internal/api/v1/event-batch")
    suspend fun sendEvents(@Body events: List<Event>): Response<Any>

    @POST("/internal/api/v1/event")
    suspend fun sendSingleEvent(@Body event: Event): Response<Any>
}
