/*
 * Keeps the replacement-channel rows linked to ads. Inserts overwrite colliding rows, replace
 * clears the table before inserting so only the new list remains, and reads fetch every row whose
 * ads_entity_id is among the given ids.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity

@Dao
interface AdsReplacementChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsReplacementChannelsEntity: List<AdsReplacementChannelsEntity>)

    suspend fun replace(adsReplacementChannelsEntity: List<AdsReplacementChannelsEntity>) {
        clear()
        insert(adsReplacementChannelsEntity)
    }

    /**
     * Room expands the list into one bind argument per id; an empty list matches nothing.
     */
    @Query("SELECT * FROM ads_replacement_channels_entity WHERE ads_entity_id IN (:adsIdList)")
    suspend fun getReplacementChannelsForAdsList(adsIdList: List<Long>): List<AdsReplacementChannelsEntity>

    @Query("DELETE FROM ads_replacement_channels_entity")
    suspend fun clear()
}
