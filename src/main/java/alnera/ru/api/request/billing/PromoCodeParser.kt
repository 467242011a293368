/*
 * Holds a promo code reply: a success flag, a message, and an active_promocode list declared
 * nullable, so it may be null.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoCodeParser(
        @Json(name = "success") val success: Boolean,
        @Json(name = "message") val message: String,
        @Json(name = "active_promocode") val activePromoCodePares: List<ActivePromoCodesPares>?
)
