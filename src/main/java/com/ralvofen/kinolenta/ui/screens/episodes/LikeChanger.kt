/*
 * Toggles the like on one episode: removing needs only the episode id, while liking also needs the
 * title data and the episode number.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.utils.DataState

private class LikeChanger(
    private val isLikedNow: Boolean,
    private val viewModel: EpisodesViewModel,
    private val episodeId: Int,
) {

    suspend operator fun invoke() {
        // Liking does nothing unless the screen and title are both in a Data state and the episode
        // is among the loaded videos.
        if (!isLikedNow) {
            (viewModel._uiState.value as? EpisodesUiState.Data)?.let { uiData ->
                (viewModel.contentDetails.contentData.value as? DataState.Data)?.let { data ->
                    uiData.videos.firstOrNull { it.id == episodeId }?.let { video ->
                        viewModel.titlesRepository.like(data.item, video.episodeNumber, episodeId)
                    }
                }
            }
        } else viewModel.titlesRepository.removeLike(episodeId)
    }
}
