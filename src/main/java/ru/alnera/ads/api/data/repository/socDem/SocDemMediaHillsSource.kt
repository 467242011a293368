/*
 * Loads a socio-demographic request configuration once per instance and shares it with every
 * caller. At construction, an async job on the IO dispatcher calls the service for the main domain
 * with the given headers and maps a successful payload to a one-element list.
 * getSocDemRequestConfig awaits that shared result and returns an empty list when the load failed
 * or the instance was destroyed.
 */
package ru.alnera.ads.api.data.repository.socDem

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import ru.alnera.ads.api.data.AdsService
import ru.alnera.ads.api.data.NetworkProvider
import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.models.mappers.toSocDemRequestConfig
import ru.alnera.ads.api.data.models.parsers.BaseApiResponseParser
import ru.alnera.ads.api.data.models.parsers.socDem.SocDemMediaHillsParser
import ru.alnera.ads.utils.AdsLogger

class SocDemMediaHillsSource(
    private val headers: Map<String, String>,
    private val mainDomain: String
) {
    companion object {
        private const val TAG_LOG_MH_SOC_DEM = "ads_media_hills_soc_dem"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Started eagerly at construction; awaiting the same Deferred gives later callers the cached
     * result without a new network call.
     */
    private val request: Deferred<List<SocDemRequestConfig>?> = scope.async {
        loadSocDemRequestConfig()
    }

    suspend fun getSocDemRequestConfig(): List<SocDemRequestConfig> {
        AdsLogger.d(TAG_LOG_MH_SOC_DEM, "вызов getDataForSocDem")
        return try {
            request.await()
        } catch (e: CancellationException) {
            // Rethrows if the caller itself was cancelled; otherwise only this instance's job was
            // cancelled (by destroy), so the caller gets an empty list.
            coroutineContext.ensureActive()
            null
        } ?: emptyList()
    }

    fun destroy() {
        scope.cancel()
    }

    private suspend fun loadSocDemRequestConfig(): List<SocDemRequestConfig>? {
        return try {
            val networkService = NetworkProvider.getRetrofit(mainDomain).create(AdsService::class.java)
            val result = networkService.loadMediaHillsDataForSocDem(headers)
            val data = result.data
            if (result.success && data != null) {
                AdsLogger.d(TAG_LOG_MH_SOC_DEM, "socio-demographics получен, data = $data")
                listOf(data.toSocDemRequestConfig())
            } else {
                AdsLogger.e(TAG_LOG_MH_SOC_DEM, "Ошибка socio-demographics: success = ${result.success}, message = ${result.message}, errors = ${result.errors}")
                null
            }
        } catch (e: CancellationException) {
            // Rethrown so that destroy is not logged as an error by the catch-all below.
            throw e
        } catch (e: Exception) {
            AdsLogger.e(TAG_LOG_MH_SOC_DEM, "Ошибка socio-demographics: ${e.message}")
            null
        }
    }
}
