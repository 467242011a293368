/*
 * Defines the contract for configuration data: teleport, docs, region, payment and pack data,
 * activation dates, bitrates, time difference and event URL. Results come in several forms: RxJava
 * Flowable and Single, LiveData, coroutine Flow, suspend functions and plain nullable getters. A
 * caller therefore picks the collection style per method. Refreshes are triggered through
 * downloadInformation, forceUpdateConfig and updateConfigOnResume.
 */
package alnera.ru.domain.config

import androidx.lifecycle.LiveData

import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.Data
import alnera.ru.domain.models.config.ConfigRegionsData
import alnera.ru.domain.models.config.DocsData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface

interface ConfigRepository {

    fun getTeleportData(): Flowable<List<TeleportData>>
    fun getDocsData(): Single<DocsData>
    fun getRegionFlow(): Flowable<Data<RegionData>>
    fun getRegionsFlow(): Flowable<Data<ConfigRegionsData>>

    fun getSubscriptionEmail(): String?

    fun setSubscriptionEmail(email: String)

    fun getShareText(): String?

    fun downloadInformation(requestInterface: RequestInterface<String>? = null)

    fun setMobilePriority(checked: Boolean)

    fun getDefaultCategory(): Int?

    fun getPaymentData(): LiveData<List<PaymentData?>?>

    /**
     * The ConfigInterface defaults to null, so callers can force an update without supplying a
     * callback.
     */
    fun forceUpdateConfig(configInterface: ConfigInterface? = null)

    /**
     * The stream, the list it emits and each element are all nullable, so callers must handle all
     * three levels.
     */
    fun getPacksData(): Flowable<List<PackData?>?>?

    fun getPacksDataFlow(): Flow<List<PackData?>?>?

    fun getDateActivateV(): Flow<Long>

    fun getDateActivateM(): Flow<Long>

    fun getNskActivate(): Flowable<Long>

    fun getUserMinutesFlowable(): Flowable<Int>

    fun getValvoroIntervalRequestInterval(): Flowable<Long>

    val timeDiff: Flow<Long>

    fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData?>?>

    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun updatePackPaidStatus(packId: String, paid: Boolean)

    suspend fun getBitrateList(): List<Int?>

    fun updateConfigOnResume()

    fun getLimeEventsUrl(): Flow<String?>
}
