/*
 * Lifts a flow of category lists into a flow of DataState.Data; each collect call feeds the source
 * into a new WrapCategoriesCollector around the caller's collector.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.utils.DataState

class WrapCategoriesFlow(
    private val source: Flow<List<CategoryData>>
): Flow<DataState.Data<List<CategoryData>>> {

    override suspend fun collect(collector: FlowCollector<DataState.Data<List<CategoryData>>>) {
        source.collect(WrapCategoriesCollector(collector))
    }
}
