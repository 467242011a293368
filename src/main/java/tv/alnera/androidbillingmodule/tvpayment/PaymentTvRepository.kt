/*
 * Defines TV payments: starting an SBP or SberPay payment and polling an order's status. Each
 * outcome is returned as a PaymentTvResult.
 */
package tv.alnera.androidbillingmodule.tvpayment

interface PaymentTvRepository {
    suspend fun requestSbpConfirmation(
        identifier: String,
        email: String
    ): PaymentTvResult<TvPaymentConfirmationData>

    suspend fun requestSberPayConfirmation(
        identifier: String,
        email: String,
        phone: String
    ): PaymentTvResult<TvPaymentConfirmationData>

    /**
     * orderId is sent to the server as order_id.
     */
    suspend fun requestPaymentStatus(orderId: String): PaymentTvResult<TvPaymentStatus>
}
