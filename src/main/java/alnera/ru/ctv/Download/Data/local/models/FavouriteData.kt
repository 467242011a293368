/*
 * Room entity for a favourite channel, where only rows with isFav true are read as favourites and
 * favSort orders them. Because channelId alone is the key, saving the same channel under another
 * profile replaces the earlier row.
 */
package alnera.ru.ctv.Download.Data.local.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import alnera.ru.domain.ProfileType

@Entity(tableName = "favourites_table")
data class FavouriteData(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "channelId")
    val channelId: Int,

    @ColumnInfo(name = "isFav")
    val flag: Boolean,

    @ColumnInfo(name = "favSort")
    var favSort: Int,

    @ColumnInfo(name = "profileType")
    var profileType: ProfileType = ProfileType.DEFAULT
)
