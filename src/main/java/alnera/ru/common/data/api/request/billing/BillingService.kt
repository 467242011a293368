/*
 * Declares the Retrofit endpoints for billing. Each call is a suspend function that takes
 * caller-supplied headers, often a lang query parameter and sometimes a body, and returns a
 * Response whose body is parsed into the listed type. Because results are wrapped in Response,
 * HTTP error statuses do not throw; callers must check the status and handle a null body. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * the service.
 */
package alnera.ru.common.data.api.request.billing

import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface BillingService {
    /**
     * getPurchase and disableSubscription share the POST subscription path. Only the lang query
     * and the body tell the two requests apart.
     */
    @POST("subscription")
    suspend fun getPurchase(
            @HeaderMap headers: Map<String, String>
    ): Response<YMPurchaseParser>

    @POST("pack-list")
    suspend fun getSubscription(
            @HeaderMap headers: Map<String, String>,
            @Query("lang") lang: String
    ): Response<List<PacksParser>>

    @POST("payment")
    suspend fun payment(
            @HeaderMap headers: Map<String, String>,
            @Body body: RequestBody
    ): Response<ConfirmationParser>

    @POST("subscription")
    suspend fun disableSubscription(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Body body: RequestBody
    ): Response<DisableSubscriptionParser>

    @POST("get-payment")
    suspend fun paymentInfo(
            @HeaderMap headers: Map<String, String>,
            @Query("lang") lang: String,
            @Body body: FormBody
    ): Response<PaymentInfoParser>

    @GET("check-promo")
    suspend fun getPromoCodes(
            @HeaderMap headers: Map<String, String>,
            @Query("lang") lang: String
    ): Response<PromoCodeParser>

    @POST("activate-promocode")
    suspend fun activatePromoCode(
            @HeaderMap headers: Map<String, String>,
            @Query("lang") lang: String,
            @Body body: FormBody
    ): Response<PromoCodeParser>

    @POST("restore-subscription")
    suspend fun restoreSubscription(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Body body: RequestBody
    ): Response<DisableSubscriptionRequestData>
}
