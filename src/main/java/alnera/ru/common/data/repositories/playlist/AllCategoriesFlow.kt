/*
 * Adapts a category-list flow so each collection routes the source's emissions through
 * AllCategoriesCollector, which adds the repository's all-category entry to every list.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData

class AllCategoriesFlow(
    private val source: Flow<List<CategoryData>>,
    private val repo: PlaylistRepositoryImpl,
): Flow<List<CategoryData>> {

    override suspend fun collect(collector: FlowCollector<List<CategoryData>>) {
        source.collect(AllCategoriesCollector(collector, repo))
    }
}
