/*
 * Keeps the coin package list in one shared state flow that starts as Loading and is filled by
 * background requests on the IO dispatcher. Each call to getCoinPackages hands out that same flow
 * and starts a new refresh. getCoinPackagesOnce builds on it by waiting for the first state that
 * is not Loading. Failed responses and thrown exceptions both end as Error.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.mapToCoinPackagesData
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class CoinPackagesRepositoryImpl @Inject constructor(
    private val apiClientConfig: ApiClientConfig,
    private val coinPackagesService: CoinPackagesService,

    ) : CoinPackagesRepository {

    /**
     * The supervisor job keeps one failed refresh from cancelling the scope and later refreshes.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val coinPackagesFlow = MutableStateFlow<DataState<List<CoinPackageData>>>(DataState.Loading)

    /**
     * Every subscriber shares this one flow, so a refresh started by any caller updates all of
     * them.
     */
    override fun getCoinPackages(): Flow<DataState<List<CoinPackageData>>> =
        coinPackagesFlow.apply { refreshCoinPackages() }

    /**
     * This also triggers a refresh. If a list is already cached, first() returns it at once
     * instead of waiting for the new request.
     */
    override suspend fun getCoinPackagesOnce(): Result<List<CoinPackageData>> {
        // Wait for the first non-loading state
        val flow = getCoinPackages()
            .mapNotNull { if (it !is DataState.Loading) it else null }
        val data = flow.first()
        // An Error state becomes a failure with the message "No data".
        return if (data is DataState.Data) Result.success(data.item) else Result.failure(Exception("No data"))
    }

    override fun refreshCoinPackages() {
        coroutineScope.launch {
            coinPackagesFlow.apply {
                // A list that is already loaded stays visible while the refresh runs. A previous
                // Error or the initial state is replaced by Loading.
                if (value !is DataState.Data) emit(DataState.Loading)
                try {
                    val coinPackagesDtos = coinPackagesService.getCoinPackages(
                        deviceId = apiClientConfig.deviceId,
                        locale = apiClientConfig.locale(),
                        clientApp = apiClientConfig.appName,
                    )
                    when {
                        // A successful response with a null body throws here, and the catch turns
                        // it into Error.
                        coinPackagesDtos.isSuccessful -> emit(
                            DataState.Data(coinPackagesDtos.body()!!.mapToCoinPackagesData())
                        )
                        else -> emit(DataState.Error)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    emit(DataState.Error)
                }
            }
        }
    }
}
