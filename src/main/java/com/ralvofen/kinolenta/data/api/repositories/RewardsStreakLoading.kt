/*
 * Emits a single Loading state to a collector of streak-day list states, marking the streak as not
 * yet available.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DataState<List<StreakDayData>>>.emitRewardsStreakLoading() {
    emit(value = DataState.Loading)
}
