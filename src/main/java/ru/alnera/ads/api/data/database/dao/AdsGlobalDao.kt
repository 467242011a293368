/*
 * Room access to ads_global, which holds the global ad timers: replace swaps the row in one
 * transaction, and two Flow getters let callers observe single timer columns.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity

@Dao
interface AdsGlobalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsGlobalEntity: AdsGlobalEntity)

    /**
     * Clear and insert run in one transaction, so readers never see the table empty.
     */
    @Transaction
    suspend fun replace(adsGlobalEntity: AdsGlobalEntity) {
        clear()
        insert(adsGlobalEntity)
    }

    /**
     * Not suspend: Room reruns the query and emits again whenever ads_global changes, and it emits
     * null while the table has no row.
     */
    @Query("SELECT epg_timer FROM ads_global")
    fun getInterstitialTimeout(): Flow<Int?>

    @Query("SELECT preroll_counter_timer FROM ads_global")
    fun getVideoAdTimeout(): Flow<Int?>

    @Query("DELETE FROM ads_global")
    suspend fun clear()
}
