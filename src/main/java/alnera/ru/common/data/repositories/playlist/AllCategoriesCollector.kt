/*
 * Decorates a downstream collector: each category list received is copied, extended with the
 * repository's all-category entry, and re-emitted as a read-only list.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.CategoryData

class AllCategoriesCollector(
    private val collector: FlowCollector<List<CategoryData>>,
    private val repo: PlaylistRepositoryImpl,
) : FlowCollector<List<CategoryData>> {

    override suspend fun emit(value: List<CategoryData>) {
        // Copying first leaves the upstream list unmodified.
        val result = value.toMutableList()
        // The "all" category always comes first
        result.add(0, repo.getAllCategory())
        collector.emit(result.toList())
    }
}
