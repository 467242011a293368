/*
 * Activates a promo code through the repository first, then builds TransactionsViewModel and
 * composes TransactionsScreen. It waits until a row naming the code appears in the paged coin
 * transactions.
 */
package com.ralvofen.kinolenta.ui.screens.transcations

import android.app.Application
import com.ralvofen.kinolenta.domain.usecases.GetPaymentHistoryUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The coin transactions. After a promo code added coins on the backend stand-in, the rewards
 * tab of TransactionsScreen lists that credit, paged by TransactionsViewModel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionsScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun aPromoCreditIsListedAmongTheRewards() {
        // runBlocking waits for the suspend activate call, so the credit exists before the model
        // starts paging. isSuccess fails the test at once if the code was refused.
        assertTrue(runBlocking { graph.promoCodesRepository.activate("BONUS25") }.isSuccess)
        val model = TransactionsViewModel(
            graph.userRepository,
            GetPaymentHistoryUseCase(graph.userRepository, graph.subscriptionsRepository, graph.coinPackagesRepository),
        )
        compose.setContent { WithPreviewColors { TransactionsScreen(onBackClicked = {}, navigateToShop = {}, model = model) } }

        // This wait is the test's only check. substring is needed because the row shows the code
        // among other text.
        graph.awaitText(compose, "BONUS25", substring = true) { model.coinTransactionsState.value }
    }
}
