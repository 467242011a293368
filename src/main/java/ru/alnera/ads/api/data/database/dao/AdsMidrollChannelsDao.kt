/*
 * Room access to ads_midroll_channels, the set of channel ids that run midrolls: replace swaps the
 * whole set, and isMidrollChannel tests one id for membership.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity

@Dao
interface AdsMidrollChannelsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsMidrollChannelsEntity: List<AdsMidrollChannelsEntity>)

    @Transaction
    suspend fun replace(adsMidrollChannelsEntity: List<AdsMidrollChannelsEntity>) {
        clear()
        insert(adsMidrollChannelsEntity)
    }

    /**
     * exists() always yields exactly one row, holding 0 or 1, so the result is a plain non-null
     * Boolean.
     */
    @Query("SELECT exists(SELECT value FROM ads_midroll_channels WHERE value = :channelId)")
    suspend fun isMidrollChannel(channelId: Int): Boolean

    @Query("DELETE FROM ads_midroll_channels")
    suspend fun clear()
}
