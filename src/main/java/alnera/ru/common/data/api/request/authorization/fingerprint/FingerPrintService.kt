/*
 * Retrofit PUT to fingerprint that sends a caller-built request body with headers and parses the
 * reply as FingerPrintParser.
 */
package alnera.ru.common.data.api.request.authorization.fingerprint

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT

interface FingerPrintService {
    @PUT("fingerprint")
    suspend fun sendFingerprint(
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: RequestBody,
    ): Response<FingerPrintParser>
}
