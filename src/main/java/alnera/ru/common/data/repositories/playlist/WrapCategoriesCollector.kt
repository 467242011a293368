/*
 * Passes every category list on to the downstream collector as DataState.Data with no filtering or
 * error case, the same behaviour as CategoryCollector.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.utils.DataState

class WrapCategoriesCollector(
    private val collector: FlowCollector<DataState.Data<List<CategoryData>>>
) : FlowCollector<List<CategoryData>> {

    override suspend fun emit(value: List<CategoryData>) {
        collector.emit(DataState.Data(value))
    }
}
