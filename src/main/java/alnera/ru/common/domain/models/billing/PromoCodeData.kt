/*
 * Holds a promo code result: success flag, message, and optional codes, promo, pack and time data.
 */
package alnera.ru.common.domain.models.billing

data class PromoCodeData(
    val success: Boolean,
    val message: String,
    val activePromoCodesData: List<ActivePromoCodeData>?,
    val promoData: PromoData?,
    val packData: PromoPackData?,
    val timeStart: Long?,
    val timeEnd: Long?
)
