/*
 * Removes Loading states from an integer DataState flow. Each collection of this flow collects the
 * source through LoadingFilterCollector.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadingFilterFlow(
    private val flow: Flow<DataState<Int>>,
) : Flow<DataState<Int>> {

    override suspend fun collect(collector: FlowCollector<DataState<Int>>) {
        flow.collect(LoadingFilterCollector(collector))
    }
}
