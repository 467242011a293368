/*
 * Saves per-channel ad beat rows, replacing any row with a clashing primary key, and reads one row
 * back by matching both channel id and profile type with LIKE.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData

@Dao
interface AdsBeatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAdsBeats(beats: List<AdsBeatData?>?): Void?

    @Query("SELECT * from ads_beat WHERE id LIKE :channelId AND profileType LIKE :profileType")
    fun getAdsBeat(channelId: String, profileType: ProfileType): Single<AdsBeatData>
}
