/*
 * Holds a promo code's name with its start and end times as Long values.
 */
package alnera.ru.common.domain.models.billing

data class ActivePromoCodeData(
    val name: String,
    val timeStart: Long,
    val timeEnd: Long
)
