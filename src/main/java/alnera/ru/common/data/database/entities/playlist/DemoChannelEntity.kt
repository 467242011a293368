/*
 * Room entity for the demo_channel table, which repeats the channel columns except sort, makes
 * image non-null and adds the Long columns accessTimeEnd and nextAccessTime.
 */
package alnera.ru.common.data.database.entities.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No foreign key ties this table to the channel table, so the same channelId can be stored in
 * both; as there, the index column name must be quoted in handwritten SQL.
 */
@Entity(tableName = "demo_channel")
data class DemoChannelEntity(
    @PrimaryKey(autoGenerate = false)
    val channelId: Long,
    @ColumnInfo(name = "channelName")
    val channelName: String,
    @ColumnInfo(name = "isPublic")
    val isPublic: Boolean,
    @ColumnInfo(name = "image")
    val image: String,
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
    @ColumnInfo(name = "accessTimeEnd")
    val accessTimeEnd: Long,
    @ColumnInfo(name = "nextAccessTime")
    val nextAccessTime: Long,
)
