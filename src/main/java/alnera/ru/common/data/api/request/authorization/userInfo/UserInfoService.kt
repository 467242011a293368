/*
 * Retrofit API that GETs user-info with per-call headers and returns a Response whose body parses
 * into UserInfoParser.
 */
package alnera.ru.common.data.api.request.authorization.userInfo

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface UserInfoService {

    @GET("user-info")
    suspend fun loadUserInfo(@HeaderMap headers: Map<String, String>): Response<UserInfoParser>
}
