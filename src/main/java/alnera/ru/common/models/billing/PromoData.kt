/*
 * Pairs an Int price with a Long duration for a promo.
 */
package alnera.ru.common.models.billing

data class PromoData(
    val price: Int,
    val duration: Long
)
