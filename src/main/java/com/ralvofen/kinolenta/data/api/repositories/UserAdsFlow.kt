/*
 * Adapts a flow of nullable ad lists into a flow of DataState-wrapped ad lists for downstream
 * collectors.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserAdsFlow(
    private val flow: Flow<List<AdForRewardData>?>,
): Flow<DataState< List<AdForRewardData>>> {
    override suspend fun collect(collector: FlowCollector<DataState< List<AdForRewardData>>>) {
        // Every collect call collects the upstream again, handing each value to a new
        // UserAdsMapCollector.
        flow.collect(UserAdsMapCollector(collector))
    }
}
