/*
 * Holds a promo code's name together with the start and end times bounding it.
 */
package alnera.ru.common.models.billing

data class ActivePromoCodeData(
    val name: String,
    val timeStart: Long,
    val timeEnd: Long
)
