/*
 * Emits a single DataState.Error to an episode-page collector. The throwable it receives is not
 * inspected and not rethrown.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<DataState<PaginationData<EpisodeData>>>.emitEpisodesError(
    e: Throwable
) {
    emit(DataState.Error)
}
