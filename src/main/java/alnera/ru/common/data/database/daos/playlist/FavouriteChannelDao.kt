/*
 * Declares queries for the FavouriteChannels table, whose position column gives the order of
 * favourites. Reads join favourites with Channels and demo_channel data. deleteFavouriteChannel
 * runs the existence check, position lookup, delete and renumbering in one transaction so that
 * positions stay contiguous.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity

@Dao
interface FavouriteChannelDao {

    /**
     * The INNER JOIN keeps only favourites that still have a Channels row, while the LEFT JOIN
     * leaves the demo_channel columns NULL for favourites without a demo record.
     */
    @Query(
        value = "SELECT Channels.*, demo_channel.stream, demo_channel.streamSound, demo_channel.streamArchive, demo_channel.dayArchive, demo_channel.accessTimeEnd, demo_channel.nextAccessTime FROM Channels" +
                " INNER JOIN FavouriteChannels ON Channels.channelId = FavouriteChannels.channelId" +
                " LEFT JOIN demo_channel ON FavouriteChannels.channelId = demo_channel.channelId" +
                " ORDER BY FavouriteChannels.position ASC"
    )
    fun getFavouriteChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM FavouriteChannels WHERE channelId = :channelId)")
    suspend fun isFavoriteChannel(channelId: Long): Boolean

    @Query("SELECT position FROM FavouriteChannels WHERE channelId = :favChannelId")
    suspend fun getPosition(favChannelId: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavouriteChannels(favChannelEntityList: List<FavouriteChannelEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOneFavouriteChannel(favChannelEntity: FavouriteChannelEntity)

    @Query("DELETE FROM FavouriteChannels WHERE channelId = :favChannelId")
    suspend fun deleteOneFavouriteChannel(favChannelId: Long)

    // Removes the channel and closes the gap it leaves in the positions
    @Transaction
    suspend fun deleteFavouriteChannel(favChannelId: Long) {
        // Returns early for a channel that is not a favourite, so getPosition is never asked for a
        // row that does not exist.
        if (!isFavoriteChannel(favChannelId)) return
        // The position has to be read before the delete removes the row.
        val deletePosition = getPosition(favChannelId)
        deleteOneFavouriteChannel(favChannelId)
        // Example: with favourites at positions 0, 1, 2 and 3, deleting position 1 shifts the rows
        // at 2 and 3 down to 1 and 2.
        updatePositionAfterDelete(deletePosition)
    }

    @Query("UPDATE FavouriteChannels SET position = position - 1 WHERE position > :deletePosition")
    suspend fun updatePositionAfterDelete(deletePosition: Int)

    @Query("DELETE FROM FavouriteChannels")
    suspend fun deleteAllFavouriteChannels()

    @Query("SELECT COUNT(*) FROM FavouriteChannels")
    suspend fun getCount(): Int
}
