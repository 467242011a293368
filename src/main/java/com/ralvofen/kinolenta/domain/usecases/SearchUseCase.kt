/*
 * Picks between a text search and the plain paged title list, and returns the repository's flow of
 * paged title states either way.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SearchUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository
) {
    operator fun invoke(
        page: Int?,
        query: String?
    ): Flow<DataState<PaginationData<TitleData>>> {
        // Null and empty queries both fall back to getTitles with false; for example, query ""
        // with page 2 lists page 2 of titles.
        return if (!query.isNullOrEmpty()) {
            titlesRepository.search(query, page)
        } else {
            titlesRepository.getTitles(page, false)
        }
    }
}
