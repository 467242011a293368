/*
 * Turns a flow of nullable integers into DataState values. Each collection runs the source once
 * through CoinBalanceMapCollector, emitting one state per source value.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CoinBalanceMapFlow(
    private val flow: Flow<Int?>,
) : Flow<DataState<Int>> {

    override suspend fun collect(collector: FlowCollector<DataState<Int>>) {
        flow.collect(CoinBalanceMapCollector(collector))
    }
}
