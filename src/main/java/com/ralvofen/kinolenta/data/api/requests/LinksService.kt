/*
 * Reads the application links and the list of auth methods through two GETs that share the device,
 * locale and client headers.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.AppInfoDto
import com.ralvofen.kinolenta.data.api.dto.AuthMethodsDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface LinksService {

    @GET("/api/v1/application/links")
    suspend fun getLinks(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<AppInfoDto>

    /**
     * This path has no leading slash, so it is resolved relative to the base URL's path, unlike
     * the path of getLinks.
     */
    @GET("api/v1/application/auth-methods")
    suspend fun getAuthMethods(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<AuthMethodsDto>

}
