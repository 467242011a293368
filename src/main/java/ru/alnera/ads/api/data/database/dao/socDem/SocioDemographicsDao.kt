/*
 * A Room DAO for socio_demographics, which holds key/value rows per channel. replace deletes all
 * of a channel's rows and inserts the given list in one transaction. The read returns every row
 * for a channel.
 */
package ru.alnera.ads.api.data.database.dao.socDem

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.socDem.SocioDemographicsEntity

@Dao
interface SocioDemographicsDao {
    @Transaction
    suspend fun replace(
        socioDemographicsEntityList: List<SocioDemographicsEntity>,
        channelId: Int,
    ) {
        // Only rows with this channelId are cleared. List entries with another channel id are
        // inserted without clearing their own channel.
        clear(channelId)
        insert(socioDemographicsEntityList)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(socioDemographicsEntityList: List<SocioDemographicsEntity>)

    @Query("SELECT * FROM socio_demographics WHERE channel_id = :channelId")
    suspend fun getSocioDemographicsForChannel(channelId: Int): List<SocioDemographicsEntity>

    @Query("DELETE FROM socio_demographics WHERE channel_id = :channelId")
    suspend fun clear(channelId: Int)
}
