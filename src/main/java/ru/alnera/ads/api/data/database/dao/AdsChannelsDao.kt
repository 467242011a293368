/*
 * Room access to ads_channels, the per-channel ad settings keyed by channel id: replace swaps the
 * whole list at once, and each lookup matches one channel's key and returns its whole row or a
 * single column.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity

@Dao
interface AdsChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsChannelsEntity: List<AdsChannelsEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsChannelsEntity: List<AdsChannelsEntity>) {
        clear()
        insert(adsChannelsEntity)
    }

    /**
     * key is quoted in backticks because KEY is an SQLite keyword. A channel with no row gives
     * null here, and the two single-column lookups below do the same.
     */
    @Query("SELECT * FROM ads_channels WHERE ads_channels.`key` = :channelId")
    suspend fun getAdsChannels(channelId: Int): AdsChannelsEntity?

    @Query("SELECT ads_sequence_pre FROM ads_channels WHERE ads_channels.`key` = :channelId")
    suspend fun getAdsChannelPatternById(channelId: Int): String?

    @Query("SELECT is_send_to_monitoring FROM ads_channels WHERE ads_channels.`key` = :channelId")
    suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean?

    @Query("DELETE FROM ads_channels")
    suspend fun clear()
}
