/*
 * Records one purchase: pack, token, auto-pay flag and store, with a Long begin time but a
 * CalendarDate end.
 */
package alnera.ru.common.models.billing

data class PurchaseData(
    val packId: Long,
    val purchaseToken: String,
    val beginDate: Long,
    val endDate: CalendarDate,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: StoreModel
)
