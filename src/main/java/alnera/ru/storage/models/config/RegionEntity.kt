/*
 * Defines the Room row for the region table, keyed by id, with a name, an integer code and a
 * regionIso3166_2 string, none of which declares an SQL default.
 */
package alnera.ru.storage.models.config

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "region",
    primaryKeys = ["id"],
)
data class RegionEntity(
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "code")
    val code: Int,
    @ColumnInfo(name = "regionIso3166_2")
    val regionIso3166_2: String,
)
