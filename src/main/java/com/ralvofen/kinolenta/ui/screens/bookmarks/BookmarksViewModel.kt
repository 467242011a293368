/*
 * Backs the bookmarks screen with two paged lists: history is paged here through a
 * PaginationHandler over the titles repository, and favorites are handled by a controller on the
 * same scope. In init, a login restarts history at once, while a history change only sets a flag
 * that onScreenVisible consumes. Favorite toggles go through the controller, whose callback
 * updates the matching history item.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.ui.favorites.FavoritesPaginationController
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class BookmarksViewModel @Inject constructor(
    private val titlesRepository: TitlesRepository,
    private val userRepository: UserRepository,
    favoritesControllerFactory: FavoritesPaginationController.Factory,
) : ViewModel() {

    /**
     * Built with viewModelScope so its work ends when this view model is cleared.
     */
    private val favoritesController = favoritesControllerFactory.create(viewModelScope)

    /**
     * The handler passes the page argument to this lambda, which fetches that page of history.
     */
    private val _historyState = PaginationHandler(viewModelScope, {
        titlesRepository.getHistory(it)
    })

    val historyState: StateFlow<PaginationUiState<TitleData>> = _historyState.state
    val favoritesState: StateFlow<PaginationUiState<TitleData>> = favoritesController.state

    /**
     * Set by the history-change collector and cleared in onScreenVisible after a restart.
     */
    private var needsHistoryRefresh = false

    init {
        viewModelScope.launch {
            userRepository.getUserLoginTrigger().collect {
                _historyState.restart()
            }
        }

        viewModelScope.launch {
            titlesRepository.getHistoryChangedTrigger().collect {
                needsHistoryRefresh = true
            }
        }
    }

    /**
     * Called when the bookmark screen becomes visible
     */
    fun onScreenVisible() {
        // Several history changes while the screen is hidden still cause only one restart, since
        // this is just a true or false flag.
        if (needsHistoryRefresh) {
            _historyState.restart()
            needsHistoryRefresh = false
        }
        favoritesController.onVisible()
    }

    /**
     * Called when the bookmark screen becomes invisible
     */
    fun onScreenInvisible() {
        favoritesController.onInvisible()
    }

    /**
     * Loads next items for favorite titles
     */
    fun loadNextFavorites() {
        favoritesController.loadNext()
    }

    /**
     * Loads next items for watched titles
     */
    fun loadNextHistory() {
        _historyState.loadNextPage()
    }

    fun changeFavorite(content: TitleData) {
        // The callback gets the new favorite flag, and each history item with the same id is
        // copied with it so both lists agree.
        favoritesController.changeFavorite(content) { isFavorite ->
            _historyState.updateItem(
                predicate = { it.id == content.id },
                transform = { it.copy(isFavorite = isFavorite) }
            )
        }
    }

    /**
     * Retries loading the history page if it is in an error state, or the favorites page
     *
     * @param isHistoryPage True if history page should be retried, False otherwise
     */
    fun retry(isHistoryPage: Boolean) {
        // History is retried only from an error state, so a history retry in any other state does
        // nothing; favorites are retried with no check.
        if (isHistoryPage && historyState.value is PaginationUiState.Error) _historyState.retry()
        else if (!isHistoryPage) favoritesController.retry()
    }
}
