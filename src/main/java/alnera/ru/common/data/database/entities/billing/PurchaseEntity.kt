package alnera.ru.common.data.database.entities.billing

/**
 * Nothing here checks that end is not before begin.
 */
data class PurchaseEntity(
    val packId: Long,
    val purchaseToken: String,
    val begin: Long,
    val end: Long,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: Int
)
