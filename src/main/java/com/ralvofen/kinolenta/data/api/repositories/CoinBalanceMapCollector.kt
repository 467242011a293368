/*
 * Adapts a collector of DataState values so it accepts raw nullable integers, wrapping each value
 * before forwarding it.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class CoinBalanceMapCollector<T : Int?>(
    private val collector: FlowCollector<DataState<Int>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only null counts as a failure, so a balance of 0 still becomes Data(0) and 5 becomes
        // Data(5).
        val result = if (value == null) {
            DataState.Error
        } else {
            DataState.Data(value)
        }

        collector.emit(value = result)
    }
}
