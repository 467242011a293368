/*
 * Models the transactions screen as one of three states: a list with loading and load-more flags,
 * an error, or loading. Nothing lets the two objects fit any T.
 */
package com.ralvofen.kinolenta.ui.screens.transcations

sealed interface TransactionsUiState<out T> {
    data class Data<out T>(val data: List<T>, val isLoading: Boolean, val canLoadMore: Boolean) : TransactionsUiState<T>
    data object Error : TransactionsUiState<Nothing>
    data object Loading : TransactionsUiState<Nothing>
}
