/*
 * Forwards each category list to the downstream collector wrapped in DataState.Data; there is no
 * error branch, so every emission arrives as data.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.utils.DataState

class CategoryCollector(
    private val collector: FlowCollector<DataState.Data<List<CategoryData>>>
): FlowCollector<List<CategoryData>> {

    override suspend fun emit(value: List<CategoryData>) {
        collector.emit(DataState.Data(value))
    }
}
