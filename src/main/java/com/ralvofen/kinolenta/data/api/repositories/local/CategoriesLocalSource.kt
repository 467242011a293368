/*
 * Keeps an in-memory cache of paged collections keyed by category id, guarded by a mutex. It also
 * exposes the category list as a StateFlow, where null means the list is not loaded or has been
 * cleared. Reading and writing collections suspend on the lock, while category updates go straight
 * to the flow.
 */
package com.ralvofen.kinolenta.data.api.repositories.local

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CategoriesLocalSource {

    private val mutex = Mutex()
    private val collectionsCache = mutableMapOf<Int, PaginationData<CollectionData>>()

    /**
     * Starts as null so collectors can tell "not loaded yet" apart from an empty list.
     */
    private val _categoriesFlow = MutableStateFlow<List<CategoryData>?>(null)
    val categoriesFlow: StateFlow<List<CategoryData>?> = _categoriesFlow.asStateFlow()

    suspend fun getCollections(categoryId: Int): PaginationData<CollectionData>? {
        mutex.withLock {
            return collectionsCache[categoryId]
        }
    }

    suspend fun saveCollections(categoryId: Int, data: PaginationData<CollectionData>) {
        mutex.withLock {
            // Saving again for the same id replaces the earlier page data rather than merging with
            // it.
            collectionsCache[categoryId] = data
        }
    }

    fun saveCategories(data: List<CategoryData>) {
        _categoriesFlow.value = data
    }

    fun clearCategories() {
        _categoriesFlow.value = null
    }

    suspend fun clear() {
        mutex.withLock {
            collectionsCache.clear()
            _categoriesFlow.value = null
        }
    }
}
