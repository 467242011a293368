package com.ralvofen.kinolenta.ui.screens.bookmarks

/**
 * Sealed interface for bookmark screen UI events
 */
sealed interface BookmarkUiEvent {

    /**
     * Invalidate the favorite data
     */
    data object InvalidateFavorite : BookmarkUiEvent

    /**
     * Invalidate the history data
     */
    data object InvalidateHistory : BookmarkUiEvent
}
