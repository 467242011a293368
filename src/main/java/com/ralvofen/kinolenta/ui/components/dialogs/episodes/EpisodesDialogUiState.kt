package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import com.ralvofen.kinolenta.domain.models.titles.TitleData

/**
 * State of the episodes dialog's genre tabs; the episode tab needs no loading.
 */
sealed interface EpisodesDialogUiState {
    /**
     * Idle until a genre is selected. Loading covers only the first page; later pages keep Data
     * and set its isLoading flag.
     */
    sealed interface GenreVideos : EpisodesDialogUiState {
        data object Idle : GenreVideos
        data object Loading : GenreVideos
        data object Error : GenreVideos

        /** features are the titles loaded so far; noResult marks a genre without titles. */
        data class Data(
            val genreName: String,
            val genreID: Int,
            val features: List<TitleData>,
            val isLoading: Boolean,
            val noResult: Boolean,
        ) : GenreVideos
    }
}
