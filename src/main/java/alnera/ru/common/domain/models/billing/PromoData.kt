/*
 * Carries a promo's integer price, Long duration and partner id.
 */
package alnera.ru.common.domain.models.billing

data class PromoData(
    val price: Int,
    val duration: Long,
    val partnerId: String
)
