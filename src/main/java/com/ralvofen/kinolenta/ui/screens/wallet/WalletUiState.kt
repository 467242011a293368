/*
 * Loading, error or loaded coin balance states for the wallet screen.
 */
package com.ralvofen.kinolenta.ui.screens.wallet

sealed interface WalletUiState {
    data object Loading : WalletUiState
    data object Error : WalletUiState
    class Loaded(val coins: Int) : WalletUiState
}
