/*
 * Write-only Room access to fast_midroll_timeouts: the whole set of key and timeout rows is
 * swapped through replace, and nothing here reads them back.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsFastMidrollTimeoutsEntity

@Dao
interface AdsFastMidrollTimeoutsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsFastMidrollTimeoutsList: List<AdsFastMidrollTimeoutsEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsFastMidrollTimeoutsList: List<AdsFastMidrollTimeoutsEntity>) {
        // With an empty list the table ends up empty.
        clear()
        insert(adsFastMidrollTimeoutsList)
    }

    @Query("DELETE FROM fast_midroll_timeouts")
    suspend fun clear()
}
