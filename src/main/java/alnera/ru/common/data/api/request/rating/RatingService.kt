/*
 * Declares a suspending Retrofit POST to "rating" that sends email, comment and value as form
 * fields, plus caller-supplied headers, and returns the raw HTTP response.
 */
package alnera.ru.common.data.api.request.rating

import alnera.ru.common.data.api.dto.RequestResponseParser
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface RatingService {
    @FormUrlEncoded
    @POST("rating")
    suspend fun sendRating(
        @HeaderMap headers: Map<String, String>,
        @Field("email") email: String,
        @Field("comment") comment: String,
        @Field("value") value: String
    ): Response<RequestResponseParser>
}
