package alnera.ru.data.remote

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Sends a form-encoded POST to rating with email, comment and value; the Void response carries no
 * body.
 */
interface RatingService {

    @FormUrlEncoded
    @POST("rating")
    fun send(
        @HeaderMap headers: Map<String, String>,
        @Field("email") email: String,
        @Field("comment") comment: String,
        @Field("value") value: String
    ): Call<Void>
}
