/*
 * Holds a purchase as a row of the Room table purchase, keyed by packId alone, so each pack has at
 * most one stored purchase.
 */
package alnera.ru.common.data.database.entities.billing

import androidx.room.Entity

@Entity(tableName = "purchase", primaryKeys = ["packId"])
data class PurchaseEntity(
    val packId: Long,
    val purchaseToken: String,
    val begin: Long,
    val end: Long,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: Int
)
