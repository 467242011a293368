/*
 * Room entity for one row of the PackAdvantages table.
 */
package alnera.ru.common.data.database.entities.billing

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key: a pack may list many rows, but each name only once.
 */
@Entity(tableName = "PackAdvantages", primaryKeys = ["packId", "name"])
data class PackAdvantagesEntity(
    @ColumnInfo("packId") val packId: Long,
    @ColumnInfo("name") val name: String,
    @ColumnInfo("description") val description: String,
    @ColumnInfo("imageFile") val imageFile: String,
    @ColumnInfo("sort", defaultValue = "0") val sort: Int
)
