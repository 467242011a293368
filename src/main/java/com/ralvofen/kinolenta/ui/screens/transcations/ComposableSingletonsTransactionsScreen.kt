/*
 * Provides two ready-made composable lambdas that render TransactionsScreenContent with fixed
 * data, so the screen can be shown without a view model. One passes a single coin transaction with
 * an empty second list, and the other passes two empty lists. Both use Data states with both flags
 * false and a null last field, plus four empty callbacks.
 */
package com.ralvofen.kinolenta.ui.screens.transcations

import androidx.compose.runtime.Composable

import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

object ComposableSingletonsTransactionsScreen {
    // Preview content: one coin transaction, empty second list
    internal val oneTransactionContent: @Composable () -> Unit = {
        TransactionsScreenContent(
            PaginationUiState.Data(
                listOf(
                    CoinTransactionData(
                        100,
                        "Бонус за регистрацию по приглашению",
                        "25.12.2000",
                    ),
                ),
                false,
                false,
                null,
            ),
            PaginationUiState.Data(emptyList(), false, false, null),
            {},
            {},
            {},
            {},
        )
    }

    // Preview content: both lists empty
    internal val emptyListsContent: @Composable () -> Unit = {
        TransactionsScreenContent(
            PaginationUiState.Data(emptyList(), false, false, null),
            PaginationUiState.Data(emptyList(), false, false, null),
            {},
            {},
            {},
            {},
        )
    }
}
