/*
 * Turns each upstream value into one DataState for the downstream collector. A null value becomes
 * Loading; any other value is cast to a category list and emitted as Data.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesMappingCollector<T>(
    private val downstream: FlowCollector<DataState<List<CategoryData>>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null list means the categories have not been loaded yet
        downstream.emit(
            if (value == null) DataState.Loading
            else DataState.Data(value as List<CategoryData>)
        )
    }
}
