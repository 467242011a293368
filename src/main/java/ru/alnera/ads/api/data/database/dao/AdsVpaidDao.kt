package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsVpaidEntity

@Dao
interface AdsVpaidDao {

    /**
     * Rows with an existing key are overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsVpaidEntity: List<AdsVpaidEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsVpaidEntity: List<AdsVpaidEntity>) {
        clear()
        insert(adsVpaidEntity)
    }

    /**
     * A broken or missing row gives null instead of an error.
     */
    @Transaction
    suspend fun getTvisUrlCarefully(channelId: Int): String? =
        try {
            getTvisUrl(channelId)
        } catch (e: Exception) {
            // Any Exception maps to null, so callers cannot tell a failed query from a missing
            // row.
            null
        }

    /**
     * Null when no row has this key.
     */
    @Query("SELECT value FROM vpaid WHERE `key` = :channelId")
    suspend fun getTvisUrl(channelId: Int): String?

    @Query("SELECT default_page_url FROM vpaid")
    suspend fun getDefaultVpaidUrl(): String?

    @Query("DELETE FROM vpaid")
    suspend fun clear()
}
