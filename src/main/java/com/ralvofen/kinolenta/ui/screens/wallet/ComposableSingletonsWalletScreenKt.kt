package com.ralvofen.kinolenta.ui.screens.wallet

import androidx.compose.runtime.Composable

/**
 * Holds one preview-style composable showing a loaded wallet of 2000 coins; every callback does
 * nothing, so taps have no effect.
 */
internal object ComposableSingletonsWalletScreenKt {

    // Wallet screen content with a fixed loaded balance and no-op callbacks.
    val loadedWalletContent: @Composable (() -> Unit) = {
        WalletScreenContent(
            state = WalletUiState.Loaded(coins = 2000),
            onBackClicked = {},
            navigateToTransactions = {},
            navigateToShop = {},
        )
    }
}
