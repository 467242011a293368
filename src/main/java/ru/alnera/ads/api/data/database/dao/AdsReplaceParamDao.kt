package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsReplaceParamEntity

@Dao
interface AdsReplaceParamDao {

    /**
     * Rows with an existing primary key are overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsReplaceParamEntity: List<AdsReplaceParamEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsReplaceParamEntity: List<AdsReplaceParamEntity>) {
        // An empty list leaves the table empty after commit.
        clear()
        insert(adsReplaceParamEntity)
    }

    @Query("DELETE FROM ads_replace_param")
    suspend fun clear()
}
