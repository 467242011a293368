/*
 * Feed screen states: loading, failure, data with the video list, current index and loading flag,
 * or a playback failure that keeps those same three values.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import com.ralvofen.kinolenta.domain.models.titles.NextTitleData

sealed interface FeedTvUiState {
    data object Loading : FeedTvUiState
    data class Data(
        val videos: List<NextTitleData>,
        val currentIndex: Int,
        val isLoading: Boolean,
    ) : FeedTvUiState
    /** Playback of the current video failed. */
    data class PlayerError(
        val videos: List<NextTitleData>,
        val currentIndex: Int,
        val isLoading: Boolean,
    ) : FeedTvUiState
    data object Error : FeedTvUiState
}
