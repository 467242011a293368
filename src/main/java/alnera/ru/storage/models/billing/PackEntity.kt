/*
 * Maps one row of the Room table "pack" to a data class whose fields are read-only except price,
 * the only var, which can be reassigned after a row is loaded. Rows are keyed by packId, which
 * callers must supply because no auto-generation is declared.
 */
package alnera.ru.storage.models.billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each defaultValue is a default in the SQL table schema, not in the Kotlin constructor, so it
 * only fills rows written without that column, such as rows present when a migration adds it; the
 * "null" on promoPrice gives SQL NULL, which fits its nullable type.
 */
@Entity(tableName = "pack")
data class PackEntity(
    @PrimaryKey @ColumnInfo(name = "packId") val packId: Long,
    @ColumnInfo(name = "identifier") val identifier: String,
    @ColumnInfo(name = "packName") val packName: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "image") val image: String,
    @ColumnInfo(name = "duration") val duration: String,
    @ColumnInfo(name = "price") var price: String,
    @ColumnInfo(name = "packType") val packType: Int,
    @ColumnInfo(name = "adult") val adult: Boolean,
    @ColumnInfo(name = "channels") val channels: String,
    @ColumnInfo(name = "vodServices") val vodServices: String,
    @ColumnInfo(name = "vodContentCount", defaultValue = "0") val vodContentCount: Int,
    @ColumnInfo(name = "archived") val archived: Boolean,
    @ColumnInfo(name = "packFullDescription") val packFullDescription: String,
    @ColumnInfo(name = "isPaid") val isPaid: Boolean,
    @ColumnInfo(name = "promoButtonText") val promoButtonText: String,
    @ColumnInfo(name = "promoPeriod", defaultValue = "0") val promoPeriod: Int,
    @ColumnInfo(name = "promoAvailable") val promoAvailable: Boolean,
    @ColumnInfo(name = "promoPrice", defaultValue = "null") val promoPrice: String?,
    @ColumnInfo(name = "promoDescription", defaultValue = "") val promoDescription: String,
    @ColumnInfo(name = "shortPromoText") val shortPromoText: String,
    @ColumnInfo(name = "textUnderButton") val textUnderButton: String,
    @ColumnInfo(name = "sort", defaultValue = "0") val sort: Int
)
