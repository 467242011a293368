/*
 * Retrofit declarations for three form-encoded POST calls. Each call takes its headers as a map.
 * Both confirmation calls go to the same payment endpoint and differ only by payment_type, and
 * SberPay also sends a phone field. The status call uses its own endpoint and returns a different
 * body type.
 */
package tv.alnera.androidbillingmodule.tvpayment

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The defaults for payment_type and confirmation_type are filled in by Kotlin at the call site.
 * Callers that leave them out, such as the repository, always send sbp and qr, or sberbank.
 */
interface TvPaymentApi {

    /**
     * СБП: по умолчанию `payment_type=sbp`, `confirmation_type=qr`.
     */
    @FormUrlEncoded
    @POST("api/v4/payment")
    suspend fun getSbpConfirmation(
        @HeaderMap headers: Map<String, String>,
        @Field("identifier") identifier: String,
        @Field("email") email: String,
        @Field("payment_type") paymentType: String = "sbp",
        @Field("confirmation_type") confirmationType: String = "qr",
    ): TvPaymentConfirmationData

    /**
     * SberPay: по умолчанию `payment_type=sberbank`.
     */
    @FormUrlEncoded
    @POST("api/v4/payment")
    suspend fun getSberPayConfirmation(
        @HeaderMap headers: Map<String, String>,
        @Field("identifier") identifier: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("payment_type") paymentType: String = "sberbank",
    ): TvPaymentConfirmationData

    /**
     * Статус платежа. Поле orderId — `order_id` (snake_case,
     * в отличие от остальных методов выше, где идентификатор передаётся как
     * `identifier`).
     */
    @FormUrlEncoded
    @POST("api/v4/get-payment")
    suspend fun getPaymentStatus(
        @HeaderMap headers: Map<String, String>,
        @Field("order_id") orderId: String,
    ): TvPaymentStatusData
}
