package ru.alnera.ads.api.data.repository.valvoro

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values that are false (loading has finished).
internal class WaitLoadingFilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    /**
     * True values are dropped silently, so the downstream collector only ever receives false.
     */
    override suspend fun emit(value: Boolean) {
        if (!value) {
            collector.emit(value)
        }
    }
}
