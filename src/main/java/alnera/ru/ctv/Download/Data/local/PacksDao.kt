/*
 * Stores pack rows and streams them together with each pack's channel entries, which are ordered
 * by their order column. update clears packs_table and inserts the new list in one transaction. It
 * leaves packs_channel_table untouched, so that table is refreshed separately.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Flowable
import alnera.ru.ctv.Download.Domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData

@Dao
interface PacksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(packs: List<PackData?>?)

    @Query("DELETE FROM packs_table")
    fun delete()

    @Transaction
    fun update(packs: List<PackData>) {
        delete()
        insert(packs)
    }

    @Query("SELECT * FROM packs_table")
    fun getPacksData(): Flowable<List<PackData?>?>?

    @Query("SELECT * FROM packs_channel_table WHERE packDataId LIKE :id ORDER BY `order` ASC")
    fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData?>?>?
}
