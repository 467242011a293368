/*
 * Backs the search screen with a cached paged genre list and a paged title search driven by a
 * query state. Query edits land in _searchQuery, and after debouncing and duplicate filtering they
 * restart the pagination handler, whose page loader reads the current query. The handler's states
 * are mapped one to one into SearchUiState for the UI.
 */
package com.ralvofen.kinolenta.ui.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.usecases.SearchUseCase
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchUseCase: SearchUseCase,
    private val titlesRepository: TitlesRepository
) : ViewModel() {

    companion object {
        /**
         * Queries longer than this are cut before reaching searchUseCase, so 80 characters become
         * the first 50.
         */
        private const val MAX_SEARCH_QUERY_LENGTH = 50
    }

    /**
     * cachedIn keeps loaded genre pages for the ViewModel's lifetime, so the UI collecting again
     * does not reload them.
     */
    val genresFlow: Flow<PagingData<GenreData>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { titlesRepository.getGenresPagingSource() }
    ).flow.cachedIn(viewModelScope)

    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Loading)
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Reads _searchQuery when each page loads, so a restart uses the latest text; whitespace-only
     * input such as "   " becomes "".
     */
    private val paginationHandlerSearch = PaginationHandler<TitleData>(
        scope = viewModelScope,
        loadPage = { page ->
            searchUseCase(
                page,
                _searchQuery.value.ifBlank { "" }.take(MAX_SEARCH_QUERY_LENGTH)
            )
        }
    )

    init {
        viewModelScope.launch {
            paginationHandlerSearch.state.collect { state ->
                when (state) {
                    is PaginationUiState.Loading -> _uiState.emit(SearchUiState.Loading)
                    is PaginationUiState.Error -> _uiState.emit(SearchUiState.Error)
                    is PaginationUiState.Data -> _uiState.emit(
                        SearchUiState.Data(state.data, state.isLoading, state.canLoadMore)
                    )
                }
            }
        }

        // Searching
        viewModelScope.launch {
            // drop(1) skips the initial "" so creation does not restart the search. Normalized
            // values only decide whether to restart: "ab" then "  ab" both give "ab", so the
            // second edit triggers nothing.
            _searchQuery.drop(1).debounce(300)
                .map { query ->
                    if (query.isBlank()) "" else query.trimStart()
                }.distinctUntilChanged()
                .collect {
                    paginationHandlerSearch.restart()
                }
        }
    }

    fun filterSearch(query: String) {
        viewModelScope.launch {
            _searchQuery.value = query
        }
    }

    /**
     * After the debounce, clearing restarts the search with "" unless the normalized query was
     * already "".
     */
    fun closeSearch() {
        viewModelScope.launch {
            _searchQuery.value = ""
        }
    }

    fun loadNextSearchPage() {
        paginationHandlerSearch.loadNextPage()
    }

    fun refreshSearch() {
        paginationHandlerSearch.retry()
    }
}
