/*
 * Declares Room access to the ads_channels_defaults table, used as a single-row store: the getters
 * return a row or its pattern text, or null when the table is empty.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity

@Dao
interface AdsChannelsDefaultsDao {
    @Insert
    suspend fun insert(adsChannelsDefaultsEntity: AdsChannelsDefaultsEntity)

    /**
     * Clears the table and then inserts inside one transaction, so afterwards it holds exactly
     * that one row.
     */
    @Transaction
    suspend fun replace(adsChannelsDefaultsEntity: AdsChannelsDefaultsEntity) {
        clear()
        insert(adsChannelsDefaultsEntity)
    }

    @Query("SELECT * FROM ads_channels_defaults")
    suspend fun getAdsChannelsDefaults(): AdsChannelsDefaultsEntity?

    @Query("SELECT ads_sequence_pre FROM ads_channels_defaults")
    suspend fun getDefaultAdsChannelPattern(): String?

    @Query("DELETE FROM ads_channels_defaults")
    suspend fun clear()
}
