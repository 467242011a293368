/*
 * Room entity for favourite channels: favChannelId is the primary key, so each channel id can
 * appear at most once, together with an Int position.
 */
package alnera.ru.common.data.database.entities.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favourite_channel")
data class FavouriteChannelEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "favChannelId")
    val favChannelId: Long,
    @ColumnInfo(name = "position")
    val position: Int,
)
