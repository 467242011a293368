/*
 * Composes PromoCodeScreen over PromoCodeViewModel and types codes into its one text field. An
 * unknown code is submitted, the error state and error line are awaited, and then the field is
 * cleared and a known code is submitted. The test checks the activated state, the message, the
 * count of backend requests and the balance.
 */
package com.ralvofen.kinolenta.ui.screens.promocode

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The promo-code screen with its view model on the VOD network stack, against the backend
 * stand-in: an unknown code is refused (the input shows the error line), a known one is activated
 * and the screen shows the activation with the new balance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoCodeScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun unknownCodeIsRefusedAndKnownCodeIsActivated() {
        val model = PromoCodeViewModel(graph.promoCodesRepository, graph.userRepository)
        compose.setContent { WithPreviewColors { PromoCodeScreen(model = model, onBackClicked = {}) } }
        // The submit button's label is read from the transaction_subscribe_to resource, which this
        // screen also uses for its button.
        val submit = graph.context.getString(R.string.transaction_subscribe_to)

        // hasSetTextAction matches the screen's editable field, and onNode fails if more than one
        // node matches.
        compose.onNode(hasSetTextAction()).performTextInput("NOSUCHCODE")
        compose.onNodeWithText(submit).performClick()
        // InputCode.Error is compared by equality, whereas PromoCodeActivated below is checked by
        // type because it carries the coin count.
        graph.await(compose, "refusal") { model.uiState.value == PromoCodeUiState.InputCode.Error }
        compose.onNodeWithText(graph.context.getString(R.string.promocode_invalide_code_subtitle)).assertExists()

        // performTextInput adds to what is already typed. Without clearing first, the field would
        // hold "NOSUCHCODEWELCOME100".
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("WELCOME100")
        compose.onNodeWithText(submit).performClick()
        graph.await(compose, "activation") { model.uiState.value is PromoCodeUiState.PromoCodeActivated }
        // substring because the message is shown with more text, such as the balance.
        compose.onNodeWithText(graph.context.getString(R.string.promocode_activated_message), substring = true).assertExists()
        // One refused and one accepted activation reached the backend; the balance holds the 100.
        assertEquals(2, graph.backend.recorded("promo-codes").size)
        val coins = (model.uiState.value as PromoCodeUiState.PromoCodeActivated).coins
        // The check is >= 100 because the guest already had coins before the credit. The message
        // argument prints the actual balance if it fails.
        assertTrue(coins.toString(), coins >= 100)
    }
}
