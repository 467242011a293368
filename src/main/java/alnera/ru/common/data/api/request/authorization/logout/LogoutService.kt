/*
 * Retrofit API for the logout endpoint: a GET with headers supplied per call, returning the raw
 * Response so the HTTP status can be checked.
 */
package alnera.ru.common.data.api.request.authorization.logout

import alnera.ru.common.data.api.request.core.BaseParser
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface LogoutService {

    @GET("logout")
    suspend fun logout(@HeaderMap headers: Map<String, String>): Response<BaseParser<Any?>>
}
