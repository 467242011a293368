/*
 * Exposes the repository's paged flow of titles for one genre. The page defaults to null and is
 * passed on unchanged, so callers pick the page and the repository decides what null means.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.utils.DataState

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetGenreVideosUseCase @Inject constructor(
    private val titlesRepository: TitlesRepository
) {
    operator fun invoke(
        genreId: Int,
        page: Int? = null
    ): Flow<DataState<PaginationData<TitleData>>> {
        return titlesRepository.getGenreTitles(genreId, page)
    }
}
