/*
 * Wraps a subscriptions flow so collectors see every state except Loading; each remaining state
 * passes through unchanged and in source order, and nothing is emitted until this flow is
 * collected.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredSubscriptionsFlow(
    private val source: Flow<DataState<List<SubscriptionData>>>
) : Flow<DataState<List<SubscriptionData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<SubscriptionData>>>) {
        source.collect(object : FlowCollector<DataState<List<SubscriptionData>>> {
            override suspend fun emit(value: DataState<List<SubscriptionData>>) {
                // Dropping Loading means collectors never see in-progress states, only results.
                if (value !is DataState.Loading) {
                    collector.emit(value)
                }
            }
        })
    }
}
