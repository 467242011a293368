/*
 * Retrofit endpoint that posts email and comment as a form-encoded body to feedback with caller
 * headers, returning the raw Response around RequestResponseParser.
 */
package alnera.ru.common.data.api.request.feedback

import alnera.ru.common.data.api.dto.RequestResponseParser
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface FeedbackService {

    @FormUrlEncoded
    @POST("feedback")
    suspend fun send(
        @HeaderMap headers: Map<String, String>,
        @Field("email") email: String,
        @Field("comment") comment: String
    ): Response<RequestResponseParser>
}
