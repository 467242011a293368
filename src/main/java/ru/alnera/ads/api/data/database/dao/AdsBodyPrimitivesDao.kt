/*
 * Room access to ads_body_primitives, a one-row table of global ad settings: replace swaps its
 * contents in one transaction, and each getter selects a single column, giving null when the table
 * has no row or the value is absent.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity

@Dao
interface AdsBodyPrimitivesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsBodyPrimitivesEntity: AdsBodyPrimitivesEntity)

    @Transaction
    suspend fun replace(adsBodyPrimitivesEntity: AdsBodyPrimitivesEntity) {
        clear()
        insert(adsBodyPrimitivesEntity)
    }

    @Query("SELECT interval_request_v FROM ads_body_primitives")
    suspend fun getIntervalRequestV(): Int?

    @Query("SELECT cache_ttl_v FROM ads_body_primitives")
    suspend fun getCacheTtlV(): Int?

    @Query("SELECT applovin_sdk_key FROM ads_body_primitives")
    suspend fun getApplovinSdkKey(): String?

    @Query("DELETE FROM ads_body_primitives")
    suspend fun clear()
}
