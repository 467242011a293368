/*
 * Room entity for PlaylistCategory rows, keyed by an id that the caller supplies; nameRu is the
 * only nullable property.
 */
package alnera.ru.common.data.database.entities.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * This is a plain class, not a data class, so instances compare by reference and have no generated
 * copy method.
 */
@Entity(tableName = "PlaylistCategory")
class PlaylistCategoryEntity(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    @ColumnInfo(name = "name_ru")
    val nameRu: String?,
    @ColumnInfo(name = "identifier")
    val identifier: String,
    @ColumnInfo(name = "icon")
    val icon: String,
    @ColumnInfo(name = "sort")
    val sort: Int,
    @ColumnInfo(name = "type")
    val type: String,
)
