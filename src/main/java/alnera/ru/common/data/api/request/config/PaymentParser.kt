/*
 * Carries the payment method URL read from the "payment" config object.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.Json

data class PaymentParser(
    @Json(name = "payment_method_url")
    val paymentUrl: String
)
