/*
 * Carries a promo-code result: a success flag and message, plus optional promo, pack, active-code
 * and start/end time details, any of which may be null.
 */
package alnera.ru.common.models.billing

data class PromoCodeData(
    val success: Boolean,
    val message: String,
    val activePromoCodesData: List<ActivePromoCodeData>?,
    val promoData: PromoData?,
    val packData: PromoPackData?,
    val timeStart: Long?,
    val timeEnd: Long?
)
