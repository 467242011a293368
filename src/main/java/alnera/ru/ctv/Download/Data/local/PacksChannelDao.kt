/*
 * Replaces the whole packs_channel_table at once. update clears every row regardless of pack and
 * then inserts the given list, both inside one transaction.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import alnera.ru.domain.models.config.PacksChannelData

@Dao
interface PacksChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(packsChannelData: List<PacksChannelData?>?)

    @Query("DELETE FROM packs_channel_table")
    fun delete()

    @Transaction
    fun update(packsChannelData: List<PacksChannelData>) {
        delete()
        insert(packsChannelData)
    }
}
