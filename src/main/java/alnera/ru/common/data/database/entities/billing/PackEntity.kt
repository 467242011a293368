/*
 * Holds one row of the Room table pack as a data class. Room builds a column from each property,
 * and the data-class methods compare and copy rows field by field. Three properties map to
 * snake_case column names; the rest use their own names.
 */
package alnera.ru.common.data.database.entities.billing

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * packId alone is the primary key, so two packs with the same packId cannot both be stored. Only
 * price can change after construction, and only pageImage and promoPrice may be null.
 */
@Entity(tableName = "pack", primaryKeys = ["packId"])
data class PackEntity(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    val image: String,
    val pageImage: String?,
    val duration: String,
    var price: String,
    val packType: Int,
    val adult: Boolean,
    val channels: String,
    val vodServices: String,
    val vodContentCount: Int,
    val archived: Boolean,
    val packFullDescription: String,
    val isPaid: Boolean,
    val promoButtonText: String,
    val promoPeriod: Int,
    val promoAvailable: Boolean,
    val promoPrice: String?,
    val promoDescription: String,
    val shortPromoText: String,
    val textUnderButton: String,
    val sort: Int,
    @ColumnInfo(name = "target_action") val targetAction: String,
    @ColumnInfo(name = "target_action_token_adjust") val targetActionTokenAdjust: String,
    @ColumnInfo(name = "pack_cascade") val packCascade: String,
    val hidden: Boolean
)
