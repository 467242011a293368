/*
 * Reads and writes ads_banners. replace swaps the whole list in one step, and reads come back
 * ordered by sort, either once or as a Flow that re-emits on changes.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsBannersEntity

@Dao
interface AdsBannersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsBannersEntityList: List<AdsBannersEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsBannersEntityList: List<AdsBannersEntity>) {
        clear()
        insert(adsBannersEntityList)
    }

    /**
     * Re-emits the full sorted list after every write to ads_banners, through the invalidation
     * tracker.
     */
    @Query("SELECT * FROM ads_banners ORDER BY sort")
    fun getAdsBanners(): Flow<List<AdsBannersEntity>>

    @Query("SELECT * FROM ads_banners ORDER BY sort")
    suspend fun getAdsBannersOneTime(): List<AdsBannersEntity>

    /**
     * Returns null when the table is empty; otherwise it reads at most one id.
     */
    @Query("SELECT id FROM ads_banners LIMIT 1")
    suspend fun warmUpQuery(): Long?

    @Query("DELETE FROM ads_banners")
    suspend fun clear()
}
