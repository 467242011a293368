/*
 * Turns a flow of nullable streak-day lists into DataState values. Each collection runs the source
 * once through RewardsStreakMapCollector, emitting Error for null and Data otherwise.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RewardsStreakMapFlow(
    private val flow: Flow<List<StreakDayData>?>,
) : Flow<DataState<List<StreakDayData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<StreakDayData>>>) {
        flow.collect(RewardsStreakMapCollector(collector))
    }
}
