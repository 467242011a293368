/*
 * Declares Room queries for packs in packs_data and their channels in packs_channels. Reads come
 * as RxJava Flowable or Kotlin Flow streams that emit again when the table changes, and writes
 * come as Completable or a suspend call.
 */
package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData

@Dao
interface PacksDao {
    @Query("SELECT * FROM packs_data")
    fun getPacksData():Flowable<List<PackData>>

    @Query("SELECT * FROM packs_data")
    fun getPacksDataFlow():Flow<List<PackData>>

    @Query("SELECT * FROM packs_channels WHERE packId == :id")
    fun getChannelsByPackDataId(id: String):Flowable<List<PacksChannelData>>

    /**
     * With IGNORE, a pack whose row clashes with an existing one is skipped and the old row is
     * kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(packs: List<PackData>): Completable

    @Query("DELETE FROM packs_data")
    fun delete(): Completable

    @Query("UPDATE packs_data SET paid = :paid WHERE id = :packId")
    suspend fun updatePaidStatus(packId: String, paid: Boolean)

    /**
     * andThen subscribes to insert only after delete completes, so the new list lands in an
     * emptied table; if delete errors, insert never runs.
     */
    fun update(packs: List<PackData>): Completable {
        return delete().andThen(insert(packs))
    }
}
