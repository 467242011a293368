/*
 * Declares Room access to the popular_channels table: an observed Flowable read, a blocking read,
 * and suspend writes that can swap all rows together.
 */
package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Flowable
import alnera.ru.data.models.PopularChannelsEntity

@Dao
interface PopularChannelsDao {
    @Query("SELECT * FROM popular_channels")
    fun getChannels(): Flowable<List<PopularChannelsEntity>>

    /**
     * IGNORE drops any incoming row whose key already exists, so of two entities sharing a key
     * only the first is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(channels: List<PopularChannelsEntity>)

    @Query("DELETE FROM popular_channels")
    suspend fun clear()

    /**
     * Clear and insert share one transaction, so a failed insert rolls back the clear and
     * getChannels subscribers never see the table emptied in between.
     */
    @Transaction
    suspend fun replace(channels: List<PopularChannelsEntity>) {
        clear()
        insert(channels)
    }

    /**
     * Runs on the calling thread and returns the rows directly.
     */
    @Query("SELECT * FROM popular_channels")
    fun getChannelsBlocking(): List<PopularChannelsEntity>
}
