/*
 * Room entity for one row of the channel table, keyed by a channelId that the caller supplies;
 * image is the only nullable property, so Room creates every other column as NOT NULL.
 */
package alnera.ru.common.data.database.entities.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room stores the Boolean fields as 0/1 integers, and index is an SQLite keyword, so handwritten
 * queries on this table must quote that column name.
 */
@Entity(tableName = "channel")
data class ChannelEntity(
    @PrimaryKey(autoGenerate = false)
    val channelId: Long,
    @ColumnInfo(name = "channelName")
    val channelName: String,
    @ColumnInfo(name = "isPublic")
    val isPublic: Boolean,
    @ColumnInfo(name = "image")
    val image: String?,
    @ColumnInfo(name = "sort")
    val sort: Int,
    @ColumnInfo(name = "dayArchive")
    val dayArchive: Int,
    @ColumnInfo(name = "packsId")
    val packsId: String,
    @ColumnInfo(name = "category")
    val category: Long,
    @ColumnInfo(name = "isDemo")
    val isDemo: Boolean,
    @ColumnInfo(name = "isFavorite")
    val isFavorite: Boolean,
    @ColumnInfo(name = "timeZone")
    val timeZone: Long,
    @ColumnInfo(name = "index")
    val index: Long,
    @ColumnInfo(name = "stream")
    val stream: String,
    @ColumnInfo(name = "streamSound")
    val streamSound: String,
    @ColumnInfo(name = "streamArchive")
    val streamArchive: String,
)
