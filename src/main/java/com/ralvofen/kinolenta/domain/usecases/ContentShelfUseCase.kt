/*
 * Returns a collection by its absolute index from a list kept in memory that only grows. It
 * fetches one more page only when the index is past the cached items. One call loads at most one
 * page, so an index two pages ahead returns null until earlier calls fill the gap.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ContentShelfUseCase @Inject constructor(
    private val collectionsContentUseCase: CollectionsContentUseCase
) {
    /**
     * Starts empty with page 1 as the next page to request, and is replaced as a whole after each
     * successful load.
     */
    private var data: PaginationData<CollectionData> = PaginationData(listOf(), 1)

    suspend operator fun invoke(index: Int): CollectionData? {
        // Falls back to loading the next page when the item is not cached yet
        return data.items.getOrNull(index) ?: run {
            val page = data.nextPage
            if (page != null) {
                // Skips Loading emissions and takes the first result; any non-Data state or thrown
                // exception becomes null and leaves the cache unchanged.
                val loadedData = collectionsContentUseCase(page)
                    .filter { it !is DataState.Loading }
                    .map { if (it is DataState.Data) it.item else null }
                    .catch { emit(null) }
                    .first()
                if (loadedData != null) {
                    // Example: with 20 cached items and index 25, appending a 20-item page gives
                    // 40 items, so item 25 is returned.
                    data =
                        PaginationData(data.items + loadedData.items, loadedData.nextPage)
                    data.items.getOrNull(index)
                } else {
                    null
                }
            } else null
        }
    }
}
