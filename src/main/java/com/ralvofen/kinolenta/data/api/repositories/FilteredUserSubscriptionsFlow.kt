/*
 * Same filtering for user subscription lists: collecting it collects the source and forwards each
 * non-Loading state, in order, to the downstream collector, suspending on each emit.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredUserSubscriptionsFlow(
    private val source: Flow<DataState<List<UserSubscriptionData>>>
) : Flow<DataState<List<UserSubscriptionData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<UserSubscriptionData>>>) {
        source.collect(object : FlowCollector<DataState<List<UserSubscriptionData>>> {
            override suspend fun emit(value: DataState<List<UserSubscriptionData>>) {
                // Loading states are discarded here, so downstream only gets final states.
                if (value !is DataState.Loading) {
                    collector.emit(value)
                }
            }
        })
    }
}
