/*
 * Pushes DataState.Loading into a flow of paged title results, so collectors can show progress
 * before genre titles arrive.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DataState<PaginationData<TitleData>>>.emitGenreTitlesLoading(){
    return emit(DataState.Loading)
}
