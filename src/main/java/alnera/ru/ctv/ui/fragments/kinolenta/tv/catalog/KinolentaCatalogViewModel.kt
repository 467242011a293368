/*
 * Exposes the catalog's titles as a paged flow built from TitlesRepository and hands the presets
 * repository to BaseViewModel. cachedIn(viewModelScope) lets every collector share one paging
 * stream, which lives as long as the view model.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaCatalogViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    private val titlesRepository: TitlesRepository,
) : BaseViewModel(presetsRepository) {
    private companion object {
        const val PageSize = 20
        /**
         * Loading starts when the UI reads within 48 items of the loaded end, which is 2.4 pages
         * of 20.
         */
        const val PrefetchDistance = 48
    }

    /**
     * With placeholders off, the item count only grows as pages arrive. The factory runs for each
     * refresh or invalidation, giving a fresh source each time.
     */
    val allContentFlow: Flow<PagingData<TitleData>> = Pager(
        config = PagingConfig(pageSize = PageSize, prefetchDistance = PrefetchDistance, enablePlaceholders = false),
        initialKey = null,
        pagingSourceFactory = { titlesRepository.getTitlesPagingSource(false) },
    )
        .flow
        .cachedIn(viewModelScope)
}
