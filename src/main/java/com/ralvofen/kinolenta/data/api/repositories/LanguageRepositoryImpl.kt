/*
 * Loads the language list as a cold flow, so each collection sends a new request. It emits Loading
 * and then either Data or Error.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.mapToLanguageData
import com.ralvofen.kinolenta.data.api.requests.LanguageService
import alnera.ru.common.domain.models.language.LanguageData
import com.ralvofen.kinolenta.domain.repositories.LanguageRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LanguageRepositoryImpl @Inject constructor(
    private val languageService: LanguageService,
    private val apiClientConfig: ApiClientConfig,
) : LanguageRepository {

    override suspend fun getLanguages(): Flow<DataState<List<LanguageData>>> = flow {
        emit(DataState.Loading)
        // A thrown exception or a null body in a successful response becomes Error instead of
        // ending the flow.
        val state: DataState<List<LanguageData>> = try {
            val response =
                languageService.getLanguages(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                )
            if (response.isSuccessful) {
                DataState.Data(response.body()!!.mapToLanguageData())
            } else {
                DataState.Error
            }
        } catch (exception: Exception) {
            exception.printStackTrace()

            DataState.Error
        }
        // This emit sits outside the try, so an exception thrown by the collector is not turned
        // into an Error state.
        emit(state)
    }
}
