/*
 * Suspending Retrofit GET on social-links that sends the caller's headers and returns the parsed
 * links reply wrapped in Response.
 */
package alnera.ru.common.data.api.request.social

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface SocialMediaService {
    @GET("social-links")
    suspend fun loadSocialMedia(@HeaderMap headers: Map<String, String>):
            Response<SocialMediaResponseParser>
}
