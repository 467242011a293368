package com.ralvofen.kinolenta.ui.screens.wallet

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertTrue
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J56: the wallet. WalletViewModel reads the guest's coin balance from the backend stand-in (a new
 * user starts with 20 coins); WalletScreen shows it and its history button leads to transactions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletScreenTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val graph = VodTestGraph(ApplicationProvider.getApplicationContext())
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(graph).around(compose)

    @Test
    fun balanceFromTheBackendIsShownAndHistoryOpens() {
        // The app loads the user at its start; the balance waits for that.
        runBlocking { graph.userRepository.getUserData().first { it is DataState.Data } }
        val model = WalletViewModel(graph.userRepository)
        var transactionsOpened = false
        compose.setContent {
            WithPreviewColors {
                WalletScreen(onBackClicked = {}, navigateToShop = {}, navigateToTransactions = { transactionsOpened = true }, model = model)
            }
        }

        graph.awaitText(compose, "20") { model.uiState.value }
        compose.onNodeWithText(context.getString(R.string.wallet_transactions_history)).performClick()
        assertTrue(transactionsOpened)
    }
}
