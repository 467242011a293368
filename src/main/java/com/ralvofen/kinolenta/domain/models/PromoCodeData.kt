/*
 * Holds a promo code, its integer amount and balance, and which PromoCodeType it is.
 */
package com.ralvofen.kinolenta.domain.models

data class PromoCodeData(
    val code: String,
    val amount: Int,
    val balance: Int,
    val type: PromoCodeType
)
