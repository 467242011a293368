package alnera.ru.domain.config

import androidx.lifecycle.LiveData

import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

import alnera.ru.domain.models.Data
import alnera.ru.domain.models.config.ConfigRegionsData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface

/**
 * The config of the app (v4/config) as the screens read it, through ConfigRepository.
 */
class ConfigUseCase(private val configRepository: ConfigRepository) {

    /**
     * Loads the config again, whatever the cache holds.
     */
    fun loadConfig(configInterface: ConfigInterface? = null) {
        configRepository.forceUpdateConfig(configInterface)
    }

    fun loadInfo(requestInterface: RequestInterface<String>? = null) {
        configRepository.downloadInformation(requestInterface)
    }

    /**
     * Loads only when the VPN state changed or no config answer came this session, while
     * loadConfig always loads.
     */
    fun updateConfigIfNeeded() {
        configRepository.updateConfigOnResume()
    }

    fun getRegionsFlow(): Flowable<Data<ConfigRegionsData>> = configRepository.getRegionsFlow()

    /**
     * Takes the first emission, Data.Empty when no regions row is stored. Errors if the stream
     * completes without emitting.
     */
    fun getRegionsOnce(): Single<Data<ConfigRegionsData>> = configRepository.getRegionsFlow().firstOrError()

    fun getPaymentData(): LiveData<List<PaymentData?>?> = configRepository.getPaymentData()

    fun getPacksData(): Flowable<List<PackData?>?>? = configRepository.getPacksData()

    /**
     * The packs as the screens collect them: no stream or no list reads as an empty list, null
     * items are skipped.
     */
    fun getPacksDataFlow(): Flow<List<PackData>> =
        configRepository.getPacksDataFlow()?.map { packs -> packs.orEmpty().filterNotNull() } ?: emptyFlow()

    fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData?>?> =
        configRepository.getChannelsByPackDataId(id)

    fun getSubscriptionEmail(): String? = configRepository.getSubscriptionEmail()

    fun setSubscriptionEmail(email: String) = configRepository.setSubscriptionEmail(email)

    suspend fun updatePackPaidStatus(packId: String, isPaid: Boolean) {
        configRepository.updatePackPaidStatus(packId, isPaid)
    }
}
