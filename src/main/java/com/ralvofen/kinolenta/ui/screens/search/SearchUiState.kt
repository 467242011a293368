/*
 * Models the search screen as loading, error, or a title list with loading and load-more flags.
 */
package com.ralvofen.kinolenta.ui.screens.search

import com.ralvofen.kinolenta.domain.models.titles.TitleData

sealed interface SearchUiState
{
    data object Loading : SearchUiState

    data object Error : SearchUiState

    data class Data(val data: List<TitleData>, val isLoading : Boolean, val canLoadMore : Boolean)
        : SearchUiState
}
