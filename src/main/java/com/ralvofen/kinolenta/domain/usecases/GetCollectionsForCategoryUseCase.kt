/*
 * Exposes the repository's paged collection flow for one category. It always passes null as the
 * second argument of getCollectionForCategoryId, so callers of this use case cannot choose that
 * value.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.utils.DataState

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetCollectionsForCategoryUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository
) {

    operator fun invoke(categoryId: Int): Flow<DataState<PaginationData<CollectionData>>> {
        return titlesRepository.getCollectionForCategoryId(categoryId, null)
    }
}
