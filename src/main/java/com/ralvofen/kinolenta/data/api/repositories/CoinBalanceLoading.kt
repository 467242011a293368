/*
 * Emits a single Loading state to a collector of coin balance states.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DataState<Int>>.emitCoinBalanceLoading() {
    emit(value = DataState.Loading)
}
