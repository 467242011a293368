package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Transaction
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.ConfigRegionsData
import alnera.ru.domain.models.config.RegionData
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Dao
interface ConfigDao {
    fun insertConfig(configData: ConfigData)

    /**
     * Replaces the stored config by the given one in one transaction.
     */
    @Transaction
    fun replaceConfig(configData: ConfigData) {
        deleteAll()
        insertConfig(configData)
    }

    fun getStartCategoryIdFlowableAsList(): Flowable<List<Int?>>

    fun getCriterionRotationsFlow(): Flow<List<CriterionRotationsData>>

    fun getRegionsFlowableAsList(): Flowable<List<ConfigRegionsData>>

    fun getRegionFlowableAsList(): Flowable<List<RegionData?>>

    fun getValvoroIntervalRequestInterval(): Flowable<Long>

    fun getUserMinutesFlowable(): Flowable<List<Int?>>

    fun getTimeDiff(): Flow<Long?>

    fun getDateActivateV(): Flow<Long?>

    fun getDateActivateM(): Flow<Long?>

    fun getNskActivate(): Flowable<Long>

    fun getLiveEventsUrl(): Flow<String?>

    fun deleteAll()
}

