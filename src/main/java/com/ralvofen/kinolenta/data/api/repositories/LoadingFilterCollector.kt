/*
 * Forwards each state except Loading to the wrapped collector. Loading values are dropped without
 * any replacement.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFilterCollector<T: DataState<Int>>(
    private val collector: FlowCollector<DataState<Int>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every other state, such as Data or Error, passes through unchanged.
        if (value !is DataState.Loading) {
            collector.emit(value)
        }
    }
}
