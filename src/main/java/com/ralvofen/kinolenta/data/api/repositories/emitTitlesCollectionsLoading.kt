/*
 * Emits DataState.Loading into the paged collections flow; it carries no data, so collectors learn
 * only that loading is under way.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DataState<PaginationData<CollectionData>>>.emitTitlesCollectionsLoading(){
    return emit(DataState.Loading)
}
