/*
 * Emits DataState.Loading into a genre-list flow, telling collectors the list is still being
 * fetched.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DataState<List<GenreData>>>.emitGenresLoading(){
    return emit(DataState.Loading)
}
