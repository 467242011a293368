/*
 * Adapts a flow of nullable category lists into a flow of DataState values. Each collection of
 * this flow collects the upstream once and routes every item through CategoriesMappingCollector.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CategoriesMappedFlow(
    private val upstream: Flow<List<CategoryData>?>
) : Flow<DataState<List<CategoryData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<CategoryData>>>) {
        upstream.collect(CategoriesMappingCollector(collector))
    }
}
