/*
 * Pages the titles of one collection for its content screen: a PaginationHandler asks the titles
 * repository for each page, and loadNextContent requests the next one.
 */
package com.ralvofen.kinolenta.ui.screens.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

/**
 * View model for the collection content screen
 */
@HiltViewModel
class CollectionContentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val titlesRepository: TitlesRepository,
) : ViewModel() {

    private val _contentState: PaginationHandler<TitleData> = PaginationHandler(viewModelScope, {
        // The collection id is read from the saved state on every page request and must be
        // present, or the non-null assertion throws; it is read as any Number and converted to
        // Int.
        titlesRepository.getTitlesForCollection(
            savedStateHandle.get<Number>("collectionId")!!.toInt(),
            it
        )
    })

    val contentState: StateFlow<PaginationUiState<TitleData>> = _contentState.state

    /**
     * Loads new data
     */
    fun loadNextContent() {
        _contentState.loadNextPage()
    }

}
