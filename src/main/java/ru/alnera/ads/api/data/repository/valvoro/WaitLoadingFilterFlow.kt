/*
 * Wraps a Boolean flow so that each collect passes only its false values on, with true values
 * dropped by WaitLoadingFilterCollector.
 */
package ru.alnera.ads.api.data.repository.valvoro

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WaitLoadingFilterFlow(
    val flow: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(WaitLoadingFilterCollector(collector))
    }
}
