/*
 * Activates a promo code and reads referral information. Each call is sent with the device, locale
 * and client headers.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.PromoCodesDto
import com.ralvofen.kinolenta.data.api.dto.ReferralDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface PromoCodesService {

    /**
     * The code is sent as a form field, code=<value>, in a form-encoded POST body, and the path
     * keeps its trailing slash.
     */
    @FormUrlEncoded
    @POST("/api/v1/promo-codes/")
    suspend fun activate(
        @Field("code") code: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<PromoCodesDto>


    @GET("/api/v1/referral")
    suspend fun getReferral(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<ReferralDto>

}
