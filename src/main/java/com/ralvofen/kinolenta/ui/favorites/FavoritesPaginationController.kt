package com.ralvofen.kinolenta.ui.favorites

import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The paginated favourites list shared by the main and bookmarks screens. It lives in the scope of
 * the view model that creates it; a change of favourites made elsewhere reloads the list when the
 * screen is next visible, a login restarts it at once.
 */
class FavoritesPaginationController @AssistedInject constructor(
    @Assisted private val controllerCoroutineScope: CoroutineScope,
    private val titlesRepository: TitlesRepository,
    private val userRepository: UserRepository,
) {
    @AssistedFactory
    interface Factory {
        fun create(controllerCoroutineScope: CoroutineScope): FavoritesPaginationController
    }

    /**
     * Items are told apart by title id when removed, prepended or reloaded.
     */
    private val handler = PaginationHandler(
        controllerCoroutineScope,
        { page: Int? -> titlesRepository.getFavorites(page) },
        key = { it.id },
    )

    val state: StateFlow<PaginationUiState<TitleData>> = handler.state

    private var isVisible = false
    private var needsRefresh = false

    init {
        // Both collectors run for as long as the controller scope lives.
        controllerCoroutineScope.launch {
            // A login restarts the list at once, whether or not the screen is visible.
            userRepository.getUserLoginTrigger().collect { handler.restart() }
        }
        controllerCoroutineScope.launch {
            titlesRepository.getFavoritesChangedTrigger().collect {
                // While the screen is hidden, changes only set a flag. Several changes therefore
                // end in a single reload on onVisible.
                if (isVisible) handler.reloadAllPages() else needsRefresh = true
            }
        }
    }

    fun onVisible() {
        isVisible = true
        if (needsRefresh) {
            needsRefresh = false
            handler.reloadAllPages()
        }
    }

    fun onInvisible() {
        isVisible = false
    }

    fun loadNext() = handler.loadNextPage()

    fun retry() = handler.retry()

    /**
     * Removes a favourite title or adds one; on success the list follows and onChanged gets the
     * new favourite flag.
     */
    fun changeFavorite(content: TitleData, onChanged: (Boolean) -> Unit = {}) {
        // If the repository call fails, the list is left as it is and onChanged is not called.
        controllerCoroutineScope.launch {
            if (content.isFavorite) {
                titlesRepository.deleteFavorite(content.id).onSuccess {
                    // The list is edited in place instead of being reloaded from the first page.
                    handler.removeItem { it.id == content.id }
                    onChanged(false)
                }
            } else {
                titlesRepository.addFavorite(content).onSuccess {
                    // The title is stored as a favourite so that a later tap on it deletes it.
                    // Matching by id keeps it from appearing twice.
                    handler.prependItem(content.copy(isFavorite = true)) { a, b -> a.id == b.id }
                    onChanged(true)
                }
            }
        }
    }
}
