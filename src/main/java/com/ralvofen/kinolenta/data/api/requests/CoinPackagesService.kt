/*
 * Lists coin packages and starts a package purchase. Both calls share one path and differ only by
 * HTTP method: GET returns the list and POST makes the purchase.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.CoinPackagesDto
import com.ralvofen.kinolenta.data.api.dto.PurchaseYookassaDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface CoinPackagesService {

    @GET("/api/v1/coin-packages")
    suspend fun getCoinPackages(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<CoinPackagesDto>


    /**
     * The fields are sent form-urlencoded, so coin_package_id, return_url and payment_type go as
     * three key=value pairs in the body, not in the query.
     */
    @FormUrlEncoded
    @POST("/api/v1/coin-packages")
    suspend fun purchaseYookassaCoinPackage(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("coin_package_id") coinPackageId: String,
        @Field("return_url") returnUrl: String,
        @Field("payment_type") paymentType: String
    ): Response<PurchaseYookassaDto>

}
