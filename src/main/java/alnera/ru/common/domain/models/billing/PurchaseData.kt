/*
 * Records a purchase; its begin date is a Long, but its end date is a CalendarDate.
 */
package alnera.ru.common.domain.models.billing

data class PurchaseData(
    val packId: Long,
    val purchaseToken: String,
    val beginDate: Long,
    val endDate: CalendarDate,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: StoreModel
)
