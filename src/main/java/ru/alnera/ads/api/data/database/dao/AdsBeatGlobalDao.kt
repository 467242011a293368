/*
 * Room access to ads_beat_global: replace clears the table and inserts one row in a single
 * transaction, and getAdsBeatGlobal reads that row back, or null when the table is empty.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsBeatGlobalEntity

@Dao
interface AdsBeatGlobalDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsBeatGlobalEntity: AdsBeatGlobalEntity)

    @Transaction
    suspend fun replace(adsBeatGlobalEntity: AdsBeatGlobalEntity) {
        // Clearing first also drops a row stored under a different key, which the REPLACE insert
        // alone would leave beside the new one.
        clear()
        insert(adsBeatGlobalEntity)
    }

    @Query("SELECT * FROM ads_beat_global")
    suspend fun getAdsBeatGlobal(): AdsBeatGlobalEntity?

    @Query("DELETE FROM ads_beat_global")
    suspend fun clear()
}
