/*
 * Keeps, for each profile type, the list of channel ids marked for midroll ads, and streams how
 * many rows carry a given id.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Flowable
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.MidrollChannelsData

@Dao
interface MidrollChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channels: List<MidrollChannelsData?>?)

    @Query("DELETE FROM midroll_channels WHERE profileType LIKE :profileType")
    fun delete(profileType: ProfileType)

    /**
     * Deleting and inserting in one transaction swaps a profile's list without showing the count
     * stream an empty table in between.
     */
    @Transaction
    fun replace(channels: List<MidrollChannelsData>, profileType: ProfileType) {
        delete(profileType)
        insert(channels)
    }

    /**
     * A count above zero means the channel is listed, and a fresh count is emitted after each
     * write to midroll_channels.
     */
    @Query("SELECT count(channel_id) from midroll_channels where channel_id LIKE :channelId AND profileType LIKE :profileType")
    fun getChannelIdCount(channelId: String, profileType: ProfileType): Flowable<Long?>?
}
