/*
 * Sends one DataState.Loading to the ad-list collector passed in; it holds no state, so one
 * instance can serve any number of calls.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class UserAdsLoadingEmitter {
    suspend operator fun invoke(collector: FlowCollector<DataState< List<AdForRewardData>>>) {
        collector.emit(DataState.Loading)
    }
}
