/*
 * Builds a cold flow that requests one page of favorites each time it is collected, sending the
 * device, locale and app name, and emits exactly one DataState.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private fun TitlesRepositoryImpl.favoritesFlow(page: Int?): Flow<DataState<PaginationData<TitleData>>> = flow {
    val state: DataState<PaginationData<TitleData>> = try {
        val response = favoritesService.getFavorites(
            apiClientConfig.deviceId,
            apiClientConfig.locale(),
            apiClientConfig.appName,
            page
        )
        // A successful response with an empty body counts as an error, and so does any exception
        // from the request or the mapping.
        if (response.isSuccessful && response.body() != null) {
            DataState.Data(response.body()!!.mapToPaginationData(FavoritesTitleMapper))
        } else {
            DataState.Error
        }
    } catch (e: Exception) {
        DataState.Error
    }
    // Emitting outside the try keeps exceptions thrown by the collector out of the catch.
    emit(state)
}
