/*
 * Retrofit GET of profile with caller-supplied headers; the JSON reply is converted into
 * DeviceAuthorizeParser.
 */
package alnera.ru.common.data.api.request.authorization.device

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface DeviceAuthorizationService {
    @GET("profile")
    suspend fun deviceAuthorize(
        @HeaderMap headers: Map<String, String>,
    ): Response<DeviceAuthorizeParser>
}
