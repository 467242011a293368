/*
 * Adapts a collector of streak-list DataState values so it accepts raw nullable lists, wrapping
 * each value before forwarding it downstream.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsStreakMapCollector<T : List<StreakDayData>?>(
    private val collector: FlowCollector<DataState<List<StreakDayData>>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only null maps to Error, so an empty list still becomes Data with no days.
        val result = if (value == null) {
            DataState.Error
        } else {
            DataState.Data(value)
        }

        collector.emit(value = result)
    }
}
