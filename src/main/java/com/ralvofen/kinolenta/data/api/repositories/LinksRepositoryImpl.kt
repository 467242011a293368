/*
 * Fetches app links from the network, keeps the last successful result in memory and serves it
 * until new user data arrives. getLinks is the core flow: it emits Loading, then the cached value,
 * a freshly mapped response, or Error. getLinksOnce and getRules are built on that flow, while
 * getShareLink calls the service directly but writes to the same cache. A background collector
 * started at construction clears that shared cache, and getAuthNetworks never touches it.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.mapToAppInfoData
import com.ralvofen.kinolenta.data.api.dto.mapToAuthMethodDataList
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.data.api.requests.LinksService
import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.AuthMethodData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class LinksRepositoryImpl(
    private val linksService: LinksService,
    private val apiClientConfig: ApiClientConfig,
    private val userLocalSource: UserLocalSource
) : LinksRepository {
    /**
     * Null means nothing has been fetched yet or the cache was cleared by a user data update.
     */
    private var cachedValue: AppInfoData? = null
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Drop the cached links whenever new user data arrives
        coroutineScope.launch {
            // filterNotNull means a null user emission leaves the cache intact; only non-null user
            // data clears it.
            userLocalSource.userDataFlow.filterNotNull().collect {
                cachedValue = null
            }
        }
    }

    override fun getLinks(): Flow<DataState<AppInfoData>> =
        flow {
            // A cache hit returns before any request, so the collector sees Loading then Data.
            cachedValue?.let {
                emit(DataState.Data(it))
                return@flow
            }
            val response = linksService.getLinks(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                cachedValue = response.body()!!.mapToAppInfoData()
                emit(DataState.Data(cachedValue!!))
            } else if (cachedValue != null) {
                emit(DataState.Data(cachedValue!!))
            } else {
                emit(DataState.Error)
            }
        }.catch {
            cachedValue?.let {
                emit(DataState.Data(it))
            } ?: emit(DataState.Error)
        }.onStart { emit(DataState.Loading) }


    override suspend fun getLinksOnce(): Result<AppInfoData> {
        cachedValue?.let {
            return Result.success(it)
        }
        // Loading is filtered out because onStart always emits it first; first() then takes the
        // Data or Error that follows and stops collecting.
        val response = getLinks().filter { it !is DataState.Loading } .first()
        return if (response is DataState.Data) {
            Result.success(response.item)
        } else {
            Result.failure(Exception("Loading error"))
        }
    }

    override suspend fun getShareLink(): String? {
        // A cached value whose shareLink is null still triggers a network request.
        cachedValue?.shareLink?.let {
            return it
        }
        return try {
            val response = linksService.getLinks(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                cachedValue = response.body()!!.mapToAppInfoData()
                cachedValue!!.shareLink
            } else {
                cachedValue?.shareLink
            }
        } catch (t: Exception) {
            // Any failure is reported as a missing link rather than an error.
            null
        }
    }

    override fun getRules(): Flow<DataState<String>> =
        getLinks().map { dataState ->
            when (dataState) {
                is DataState.Data -> DataState.Data(dataState.item.rulesInfo ?: "")
                is DataState.Error -> DataState.Error
                is DataState.Loading -> DataState.Loading
            }
        }

    override suspend fun getAuthNetworks(): Result<List<AuthMethodData>> {
        return try {
            val response = linksService.getAuthMethods(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            // Every call hits the service; non-success responses give a generic failure, while
            // thrown exceptions are passed through unchanged.
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToAuthMethodDataList())
            } else {
                Result.failure(Exception("Loading error"))
            }
        } catch (t: Exception) {
            Result.failure(t)
        }
    }
}
