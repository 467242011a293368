/*
 * Room access to teletarget_tz, a set of channel and timezone pairs that is replaced as a whole
 * and read only through a membership check.
 */
package ru.alnera.ads.api.data.database.dao.teletarget

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetTz

@Dao
interface TeletargetTzDao {

    @Query("DELETE FROM teletarget_tz")
    suspend fun clear()

    /**
     * EXISTS yields 1 or 0, which Room maps to a Boolean; it is true when any row matches both the
     * channel id and the timezone.
     */
    @Query("SELECT exists(SELECT id FROM teletarget_tz where channel_id = :channelId and channel_tz = :channelTz)")
    suspend fun isTeletargetInCurrentTz(channelId: Int, channelTz: Int): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(teletargetTzList: List<TeletargetTz>)

    @Transaction
    suspend fun replace(teletargetTzList: List<TeletargetTz>) {
        clear()
        insert(teletargetTzList)
    }
}
