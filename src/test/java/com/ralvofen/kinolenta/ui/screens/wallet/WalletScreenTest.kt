/*
 * Builds WalletViewModel on the user repository once the guest exists, composes WalletScreen,
 * waits for the balance and clicks the history button. It then checks that navigateToTransactions
 * was called.
 */
package com.ralvofen.kinolenta.ui.screens.wallet

import android.app.Application
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The wallet. WalletViewModel reads the guest's coin balance from the backend stand-in (a new
 * user starts with 20 coins); WalletScreen shows it and its history button leads to transactions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun balanceFromTheBackendIsShownAndHistoryOpens() {
        // The balance is the user's, so the guest must exist before the model reads it.
        graph.awaitUser()
        val model = WalletViewModel(graph.userRepository)
        var transactionsOpened = false
        compose.setContent {
            WithPreviewColors {
                WalletScreen(onBackClicked = {}, navigateToShop = {}, navigateToTransactions = { transactionsOpened = true }, model = model)
            }
        }

        // The text 20 appears once the balance has loaded.
        graph.awaitText(compose, "20") { model.uiState.value }
        compose.onNodeWithText(graph.context.getString(R.string.wallet_transactions_history)).performClick()
        // The click runs the callback synchronously, so the flag can be checked right away.
        assertTrue(transactionsOpened)
    }
}
