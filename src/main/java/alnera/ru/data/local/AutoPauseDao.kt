/*
 * Declares Room access to the auto_pause table, using RxJava Completables for writes and a Flow
 * for reading the stored row.
 */
package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow
import alnera.ru.domain.models.config.AutoPause

@Dao
interface AutoPauseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(autoPause: AutoPause): Completable

    /**
     * The table is emptied first, so only the newly inserted row remains. andThen starts insert
     * only after clear completes without error.
     */
    fun update(autoPause: AutoPause): Completable =
        clear().andThen(insert(autoPause))

    @Query("SELECT * FROM auto_pause")
    fun getAutoPause(): Flow<AutoPause?>

    @Query("DELETE FROM auto_pause")
    fun clear(): Completable
}
