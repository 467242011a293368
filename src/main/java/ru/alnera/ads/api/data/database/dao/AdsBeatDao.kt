/*
 * Stores per-channel ad beat rows in the ads_beat table and swaps the whole set at once through
 * replace.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsBeatEntity

@Dao
interface AdsBeatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsBeatEntityList: List<AdsBeatEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsBeatEntityList: List<AdsBeatEntity>) {
        clear()
        insert(adsBeatEntityList)
    }

    /**
     * The channel id is matched against the row's id column; a channel with no row gives null.
     */
    @Query("SELECT * FROM ads_beat WHERE id = :channelId")
    suspend fun getAdsBeatForChannel(channelId: Int): AdsBeatEntity?

    @Query("DELETE FROM ads_beat")
    suspend fun clear()
}
