/*
 * Room access to the ads_target table: clearing it, bulk-inserting rows, or swapping all of its
 * contents at once.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity

@Dao
interface AdsTargetDao {

    @Query("DELETE FROM ads_target")
    suspend fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsTargetEntity: List<AdsTargetEntity>)

    /**
     * Clear then insert inside one transaction, so a failed insert rolls back and the old rows
     * stay.
     */
    @Transaction
    suspend fun replace(adsTargetEntity: List<AdsTargetEntity>) {
        clear()
        insert(adsTargetEntity)
    }
}
