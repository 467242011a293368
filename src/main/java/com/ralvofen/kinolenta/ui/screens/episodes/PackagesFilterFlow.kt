/*
 * Presents coin package states without their Loading emissions; each collect starts a fresh
 * collection of the upstream flow through a new filtering collector.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PackagesFilterFlow(private val upstream: Flow<DataState<List<CoinPackageData>>>) :
    Flow<DataState<List<CoinPackageData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<CoinPackageData>>>) {
        upstream.collect(PackagesFilterCollector(collector))
    }
}
