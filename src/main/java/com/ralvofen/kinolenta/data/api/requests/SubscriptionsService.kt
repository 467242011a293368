/*
 * Retrofit suspend endpoints for listing subscriptions, starting a purchase, reading saved payment
 * methods and cancelling a subscription. Each request carries the device ID, locale and client-app
 * headers. Results come back as Response wrappers that the caller must inspect for status and
 * body.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.CancelSubscriptionDto
import com.ralvofen.kinolenta.data.api.dto.PaymentMethodDto
import com.ralvofen.kinolenta.data.api.dto.PurchaseYookassaDto
import com.ralvofen.kinolenta.data.api.dto.SubscriptionsDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface SubscriptionsService {
    @GET("/api/v1/subscriptions")
    suspend fun getSubscriptions(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<SubscriptionsDto>

    /**
     * FormUrlEncoded makes the three Field values the request body, as
     * subscription_id=…&return_url=…&payment_type=…. Retrofit rejects such a method if it has no
     * Field parameter.
     */
    @FormUrlEncoded
    @POST("/api/v1/subscriptions")
    suspend fun purchaseYookassaSubscription(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("subscription_id") subscriptionId: String,
        @Field("return_url") returnUrl: String,
        @Field("payment_type") paymentType: String,
    ): Response<PurchaseYookassaDto>

    @GET("/api/v1/yookassa/payment-methods")
    suspend fun getPaymentMethods(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<List<PaymentMethodDto>>

    /**
     * The subscription argument fills the path segment, so cancelling "abc" posts to
     * /api/v1/subscriptions/abc/cancel with an empty body.
     */
    @POST("/api/v1/subscriptions/{subscription}/cancel")
    suspend fun cancelYookassaSubscription(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Path("subscription") subscription: String,
    ): Response<CancelSubscriptionDto>
}
