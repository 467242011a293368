package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps the upstream flow; items are re-emitted to the caller only after passing through
 * HasSubscriptionFilterCollector, so the visible stream can be a subset of upstream.
 */
class IsHasSubscriptionFilterFlow(
    private val upstream: Flow<DataState<List<UserSubscriptionData>>>
) : Flow<DataState<List<UserSubscriptionData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<UserSubscriptionData>>>) {
        // Upstream values reach the downstream collector only through the filtering wrapper
        // Cold collection: upstream starts anew for each collect call on this flow.
        upstream.collect(HasSubscriptionFilterCollector(collector))
    }

}
