/*
 * Models the feed screen as one of four states, of which only two carry loaded videos.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import com.ralvofen.kinolenta.domain.models.titles.NextTitleData

sealed interface FeedUiState {
    data object Loading : FeedUiState
    data object Error : FeedUiState

    data class Data(
        val videos: List<NextTitleData>,
        val currentIndex: Int,
        val isLoading: Boolean,
    ) : FeedUiState

    /**
     * Has the same fields as Data, so moving between these two states can keep the list and
     * position.
     */
    data class PlayerError(
        val videos: List<NextTitleData>,
        val currentIndex: Int,
        val isLoading: Boolean,
    ) : FeedUiState
}
