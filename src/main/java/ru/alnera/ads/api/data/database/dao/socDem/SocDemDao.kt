/*
 * A Room DAO for the soc_dem table, where rows are looked up by channel id. replace swaps a
 * channel's row inside one transaction by deleting it and then inserting the new one. Each
 * single-column read returns null when the channel has no row.
 */
package ru.alnera.ads.api.data.database.dao.socDem

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.socDem.SocDemEntity

@Dao
interface SocDemDao {
    @Transaction
    suspend fun replace(socDemEntity: SocDemEntity) {
        // Deleting first means the insert never meets an earlier row for the same channel.
        clear(socDemEntity.channelId)
        insert(socDemEntity)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(socDemEntity: SocDemEntity)

    @Query("SELECT expiry_date FROM soc_dem WHERE channel_id = :channelId")
    suspend fun getExpiryDateForChannel(channelId: Int): Long?

    @Query("SELECT recheck_on_channel_change FROM soc_dem WHERE channel_id = :channelId")
    suspend fun getRecheckFlagForChannel(channelId: Int): Boolean?

    @Query("SELECT * FROM soc_dem WHERE channel_id = :channelId")
    suspend fun getSocDemForChannel(channelId: Int): SocDemEntity?

    @Query("DELETE FROM soc_dem WHERE channel_id = :channelId")
    suspend fun clear(channelId: Int)
}
