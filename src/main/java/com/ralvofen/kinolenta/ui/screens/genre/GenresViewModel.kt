/*
 * Drives the genre screen's paged title list. A PaginationHandler tied to viewModelScope fetches
 * pages through the genre use case and exposes their progress as contentState. The screen requests
 * more pages by calling loadNextContent.
 */
package com.ralvofen.kinolenta.ui.screens.genre

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase
import com.ralvofen.kinolenta.ui.screens.Screen
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class GenresViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getGenreVideosUseCase: GetGenreVideosUseCase
) : ViewModel() {

    /**
     * The genre id is read from the saved navigation arguments each time a page loads. If it is
     * missing, the `!!` throws at that load.
     */
    private val _contentState = PaginationHandler<TitleData>(
        scope = viewModelScope,
        loadPage = { page ->
            getGenreVideosUseCase(
                genreId = savedStateHandle.get<Int>(Screen.KEY_GENRE_ID)!!,
                page = page
            )
        }
    )
    val contentState: StateFlow<PaginationUiState<TitleData>> = _contentState.state

    /**
     * Delegates straight to the handler, so paging rules live there.
     */
    fun loadNextContent() {
        _contentState.loadNextPage()
    }
}
