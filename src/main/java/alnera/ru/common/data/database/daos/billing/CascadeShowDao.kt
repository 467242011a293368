/*
 * Room access to the cascade_show table: it stores one shown time per packId and reads it back by
 * that id. Insert replaces any earlier row with a clashing key.
 */
package alnera.ru.common.data.database.daos.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import alnera.ru.common.data.database.entities.billing.CascadeShowEntity

@Dao
interface CascadeShowDao {

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(cascadeShowEntity: CascadeShowEntity)

    @Query("SELECT * FROM cascade_show WHERE packId = :packId")
    suspend fun getByPackId(packId: Long): CascadeShowEntity?
}
