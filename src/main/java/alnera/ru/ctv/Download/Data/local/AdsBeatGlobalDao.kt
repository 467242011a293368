/*
 * Keeps a profile-wide ad beat record. Saving replaces a row with the same primary key, and the
 * read returns the row whose profileType matches the given profile.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData

@Dao
interface AdsBeatGlobalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAdsBeatGlobal(beat: AdsBeatGlobalData?): Void?

    @Query("SELECT * from ads_beat_global WHERE profileType LIKE :profileType")
    fun getAdsBeatGlobal(profileType: ProfileType): Single<AdsBeatGlobalData>
}
