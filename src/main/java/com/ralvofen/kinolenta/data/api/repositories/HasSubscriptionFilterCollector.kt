/*
 * Wraps a FlowCollector and drops DataState.Loading values, forwarding every other value unchanged
 * and in the same order.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on every flow value except Loading states
 */
class HasSubscriptionFilterCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value !is DataState.Loading) {
            collector.emit(value)
        }
    }
}
