/*
 * Declares the Retrofit endpoint that POSTs a push-token form. It returns the parsed body
 * directly, so an HTTP error code is thrown as an exception rather than returned.
 */
package alnera.ru.common.data.api.request.push

import alnera.ru.common.data.api.request.core.BaseParser
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AutoPushService {

    @POST("token")
    suspend fun sendToken(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): BaseParser<Any>
}
