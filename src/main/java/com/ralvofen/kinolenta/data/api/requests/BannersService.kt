/*
 * Retrofit interface for two banner reads. Each is sent as a GET with the same device, locale and
 * client headers, and Retrofit hands back the raw Response, so non-2xx statuses arrive as values
 * instead of exceptions.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.BannerDataDto
import com.ralvofen.kinolenta.data.api.dto.MiniBannerDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface BannersService {

    @GET("/api/v1/banners/")
    suspend fun getBanner(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<BannerDataDto>


    @GET("/api/v1/mini-banners")
    suspend fun getMiniBanner(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<MiniBannerDto>

}
