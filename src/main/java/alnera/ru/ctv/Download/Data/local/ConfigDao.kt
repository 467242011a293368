/*
 * Holds config rows keyed by profile type and exposes single columns of them as observable values.
 * insert replaces a row with the same key. getConfig is a one-shot read, while the Flowable and
 * LiveData queries emit again whenever config_table changes.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.ctv.Download.Domain.models.config.ConfigData

@Dao
interface ConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configData: ConfigData?): Completable?

    @Query("SELECT * from config_table WHERE profileType LIKE :profileType")
    fun getConfig(profileType: ProfileType): Single<ConfigData?>?

    @Query("SELECT * from config_table WHERE profileType LIKE :profileType")
    fun getConfigFlowable(profileType: ProfileType): Flowable<ConfigData>

    /**
     * This query has no profile filter, so it reads across every profile's row, and Room maps only
     * the first returned row into each emitted value.
     */
    @Query("SELECT defaults from config_table")
    fun getDefaultChannelsPattern(): Flowable<AdsChannelsDefaultsData?>

    /**
     * The emitted value is null when the stored column is NULL, so callers must handle a missing
     * interval.
     */
    @Query("SELECT valvoroRequestInterval from config_table WHERE profileType LIKE :profileType")
    fun getValvoroIntervalRequestInterval(profileType: ProfileType): Flowable<Long?>

    @Query("SELECT valvoroCacheTime from config_table WHERE profileType LIKE :profileType")
    fun getValvoroCacheTime(profileType: ProfileType): Flowable<Long?>

    /**
     * This getter returns LiveData for Android lifecycle observers, while the other column reads
     * return RxJava streams.
     */
    @Query("SELECT yandex from config_table WHERE profileType LIKE :profileType")
    fun getYandexSdkUrl(profileType: ProfileType): LiveData<String?>

}
