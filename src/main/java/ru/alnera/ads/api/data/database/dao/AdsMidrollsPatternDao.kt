/*
 * Room access to ads_midrolls_pattern, one midroll pattern per channel keyed by channel id:
 * replace swaps all patterns at once, and getMidrollPatternByKey fetches one channel's pattern.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity

@Dao
interface AdsMidrollsPatternDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsMidrollsPatternEntity: List<AdsMidrollsPatternEntity>)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsMidrollsPatternEntity: List<AdsMidrollsPatternEntity>) {
        clear()
        insert(adsMidrollsPatternEntity)
    }

    /**
     * key is quoted because KEY is an SQLite keyword; a channel with no pattern row gives null.
     */
    @Query("SELECT * FROM ads_midrolls_pattern WHERE ads_midrolls_pattern.`key` = :channelId")
    suspend fun getMidrollPatternByKey(channelId: Int): AdsMidrollsPatternEntity?

    @Query("DELETE FROM ads_midrolls_pattern")
    suspend fun clear()
}
