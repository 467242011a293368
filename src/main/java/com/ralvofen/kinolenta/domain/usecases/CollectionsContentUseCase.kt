/*
 * Produces paged title collections that reload whenever the user's data changes.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest

class CollectionsContentUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository,
    private val userRepository: UserRepository
) {
    operator fun invoke(page: Int?): Flow<DataState<PaginationData<CollectionData>>> {
        return userRepository.getUserData()
            .filter { it is DataState.Data }
            .distinctUntilChanged()
            .flatMapLatest { titlesRepository.getTitlesCollections(page) }
    }
}
