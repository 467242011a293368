/*
 * Promo price and duration, both required when read, plus an optional, mutable partner id.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoDataParser(
    @Json(name = "price") val price: Int,
    @Json(name = "duration") val duration: Long,
    @Json(name = "partner_id") var partnerId: String?
)
