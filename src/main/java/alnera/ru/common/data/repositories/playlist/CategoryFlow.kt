/*
 * Turns a flow of plain category lists into a flow of DataState.Data by collecting the source
 * through a CategoryCollector around the caller's collector.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.utils.DataState

class CategoryFlow(
    private val source: Flow<List<CategoryData>>
): Flow<DataState.Data<List<CategoryData>>> {

    override suspend fun collect(collector: FlowCollector<DataState.Data<List<CategoryData>>>) {
        source.collect(CategoryCollector(collector))
    }
}
