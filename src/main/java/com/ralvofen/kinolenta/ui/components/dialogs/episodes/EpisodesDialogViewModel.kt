/*
 * Keeps one paged list of titles for the chosen genre as a StateFlow of Idle, Loading, Data or
 * Error. selectGenre resets paging and starts from the first page; loadMore requests nextPage and
 * appends the result to what is shown. Each result replaces the whole Data value, built from the
 * pages already loaded plus the new one.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Titles of one genre for the episodes dialog, page by page; choosing another genre drops the
 * loaded pages and starts again.
 */
@HiltViewModel
class EpisodesDialogViewModel @Inject constructor(
    private val getGenreVideosUseCase: GetGenreVideosUseCase,
) : ViewModel() {

    private val _genreVideos = MutableStateFlow<EpisodesDialogUiState.GenreVideos>(EpisodesDialogUiState.GenreVideos.Idle)
    val genreVideos: StateFlow<EpisodesDialogUiState.GenreVideos> = _genreVideos.asStateFlow()

    private var genre: GenreData? = null
    private var nextPage: Int? = null
    private var job: Job? = null

    fun selectGenre(genreData: GenreData) {
        // Selecting the same genre again does nothing unless the last load failed, which makes
        // this the retry path. The comparison uses GenreData's equals.
        if (genre == genreData && _genreVideos.value !is EpisodesDialogUiState.GenreVideos.Error) return
        genre = genreData
        nextPage = null
        // Cancelling stops the old genre's collection, so a late result cannot overwrite the new
        // genre's state.
        job?.cancel()
        _genreVideos.value = EpisodesDialogUiState.GenreVideos.Loading
        load(genreData, page = null, loaded = emptyList())
    }

    fun loadMore() {
        val current = _genreVideos.value as? EpisodesDialogUiState.GenreVideos.Data ?: return
        val genreData = genre ?: return
        val page = nextPage ?: return
        // Prevents a second request for the same page while one is in flight.
        if (current.isLoading) return
        _genreVideos.value = current.copy(isLoading = true)
        load(genreData, page, current.features)
    }

    private fun load(genreData: GenreData, page: Int?, loaded: List<com.ralvofen.kinolenta.domain.models.titles.TitleData>) {
        job = viewModelScope.launch {
            getGenreVideosUseCase(genreData.id, page).collect { state ->
                when (state) {
                    is DataState.Data -> {
                        // A null nextPage means there is no further page, and loadMore then
                        // returns early.
                        nextPage = state.item.nextPage
                        // Example: 20 titles shown plus 20 fetched gives 40. noResult is true only
                        // when both lists are empty.
                        val features = loaded + state.item.items
                        _genreVideos.value = EpisodesDialogUiState.GenreVideos.Data(
                            genreName = genreData.title,
                            genreID = genreData.id,
                            features = features,
                            isLoading = false,
                            noResult = features.isEmpty(),
                        )
                    }
                    // An error replaces any pages shown. Selecting the same genre then reloads
                    // from the first page.
                    DataState.Error -> _genreVideos.value = EpisodesDialogUiState.GenreVideos.Error
                    DataState.Loading -> Unit
                }
            }
        }
    }
}
