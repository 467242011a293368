package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.PromoCodeData
import com.ralvofen.kinolenta.domain.models.PromoCodeType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An activated promo code: the coins it gave, the balance after it and its type.
 */
@JsonClass(generateAdapter = true)
data class PromoCodesDto(
    @Json(name = "code")
    val code: String,
    @Json(name = "amount")
    val amount: Int,
    @Json(name = "balance")
    val balance: Int,
    @Json(name = "type")
    val type: String,
)

/**
 * Null when the type is neither "promo" nor "refer".
 */
fun PromoCodesDto.toPromoCodeData(): PromoCodeData? {
    /**
     * Compares with the enum names ignoring case, so "PROMO" and "promo" match alike. An unknown
     * server type gives null instead of throwing.
     */
    val promoCodeType = PromoCodeType.entries.find { it.name.equals(type, ignoreCase = true) }
        ?: return null
    return PromoCodeData(code = code, amount = amount, balance = balance, type = promoCodeType)
}
