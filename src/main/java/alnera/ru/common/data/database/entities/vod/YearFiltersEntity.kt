/*
 * Defines the Room table row for one year-range filter, keyed by id; yearFrom and yearTo are
 * strings, so numeric comparison needs parsing first.
 */
package alnera.ru.common.data.database.entities.vod

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vodYearFilter")
data class YearFiltersEntity(
    @ColumnInfo("id") @PrimaryKey val id: Int,
    @ColumnInfo("title") val title: String,
    @ColumnInfo("yearFrom") val yearFrom: String,
    @ColumnInfo("yearTo") val yearTo: String,
)
