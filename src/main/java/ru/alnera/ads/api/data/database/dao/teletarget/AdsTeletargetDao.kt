/*
 * Room access to the ads_teletarget table, which stores a teletarget URL per channel id. Callers
 * swap the whole table at once and look up one channel's URL.
 */
package ru.alnera.ads.api.data.database.dao.teletarget

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.teletarget.AdsTeletargetEntity

@Dao
interface AdsTeletargetDao {

    @Query("DELETE FROM ads_teletarget")
    suspend fun clear()

    /**
     * Returns only the ads_teletarget_url column of the row whose channel_id matches.
     */
    @Query("SELECT ads_teletarget_url from ads_teletarget where channel_id = :channelId")
    suspend fun getAdsTeletargetUrl(channelId: Int): String

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsTeletargetEntityList: List<AdsTeletargetEntity>)

    /**
     * Clearing and inserting share one transaction, so readers never see the emptied table in
     * between.
     */
    @Transaction
    suspend fun replace(adsTeletargetEntityList: List<AdsTeletargetEntity>) {
        clear()
        insert(adsTeletargetEntityList)
    }
}
