/*
 * Writes the exception's message and the exception itself to the debug log, then emits
 * DataState.Error so collectors of the paged collections flow see the failure.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.util.Log

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DataState<PaginationData<CollectionData>>>.emitTitlesCollectionsError(e: Throwable){
    Log.d("CollectionsRepository","getCollections: ${e.message} exception: ${e} stackTrace: ${e.stackTrace}")
    return emit(DataState.Error)
}
