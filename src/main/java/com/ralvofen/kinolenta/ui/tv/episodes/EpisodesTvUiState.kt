/*
 * Three screen states: loading, failure, or data carrying the title, its episode list, the current
 * index, a loading flag, an optional page number and a player-error flag.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

sealed interface EpisodesTvUiState {
    data object Loading : EpisodesTvUiState
    data class Data(
        val titleData: TitleData,
        val videos: List<EpisodeData>,
        val currentIndex: Int,
        val isLoading: Boolean,
        val failedPage: Int?,
        val isPlayerError: Boolean = false,
    ) : EpisodesTvUiState
    data object Error : EpisodesTvUiState
}
