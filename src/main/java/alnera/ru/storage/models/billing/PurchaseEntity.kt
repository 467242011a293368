/*
 * Stores one Room row in the "purchase" table per pack, because packId alone is the primary key,
 * so the table can never hold two purchases for the same pack.
 */
package alnera.ru.storage.models.billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchase")
data class PurchaseEntity(
    @PrimaryKey
    @ColumnInfo(name = "packId") val packId: Long,
    @ColumnInfo(name = "purchaseToken") val purchaseToken: String,
    @ColumnInfo(name = "begin") val begin: Long,
    @ColumnInfo(name = "end") val end: Long,
    @ColumnInfo(name = "autoPay") val autoPay: Boolean,
    @ColumnInfo(name = "identifier") val identifier: String,
    @ColumnInfo(name = "marketId") val marketId: Int,
)
