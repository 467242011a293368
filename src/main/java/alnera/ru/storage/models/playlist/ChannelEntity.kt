/*
 * Room stores each instance as one row of table channel, keyed by a caller-supplied channelId;
 * image is the only nullable column.
 */
package alnera.ru.storage.models.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The sort defaultValue applies only in the SQL schema, such as for rows added by migrations,
 * while Kotlin callers must still pass sort; Room stores the Boolean fields as integers.
 */
@Entity(tableName = "channel")
data class ChannelEntity(
    @PrimaryKey
    @ColumnInfo(name = "channelId") val channelId: Long,
    @ColumnInfo(name = "channelName") val channelName: String,
    @ColumnInfo(name = "isPublic") val isPublic: Boolean,
    @ColumnInfo(name = "image") val image: String?,
    @ColumnInfo(defaultValue = "0",name = "sort") val sort: Int,
    @ColumnInfo(name = "dayArchive") val dayArchive: Int,
    @ColumnInfo(name = "packsId") val packsId: String,
    @ColumnInfo(name = "category") val category: Long,
    @ColumnInfo(name = "isDemo") val isDemo: Boolean,
    @ColumnInfo(name = "isFavorite") val isFavorite: Boolean,
    @ColumnInfo(name = "timeZone") val timeZone: Long,
    @ColumnInfo(name = "index") val index: Long,
    @ColumnInfo(name = "stream") val stream: String,
    @ColumnInfo(name = "streamSound") val streamSound: String,
    @ColumnInfo(name = "streamArchive") val streamArchive: String
)
