/*
 * Represents paginated content as initial loading, loaded items with paging flags, or an error.
 */
package com.ralvofen.kinolenta.ui.utils.pagination

sealed interface PaginationUiState<out T> {

    /**
     * Typed Nothing, so it fits any PaginationUiState<T> through out-variance.
     */
    data object Loading : PaginationUiState<Nothing>

    data class Data<T>(
        val data: List<T>,
        val isLoading: Boolean,
        val canLoadMore: Boolean,
        val failedPage: Int? = null,
    ) : PaginationUiState<T>

    data object Error : PaginationUiState<Nothing>
}
