/*
 * One payment method and its URL, parsed by Moshi's generated adapter; id is kept out of JSON and
 * defaults to 0.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentData @JvmOverloads constructor(
    @field:Json(ignore = true) val id: Int = 0,

    @Json(name = "payment_method") val paymentMethod: String,
    @Json(name = "payment_method_url") val paymentMethodUrl: String,
) {
    constructor() : this(0, "", "")
}
