/*
 * Walks through account deletion on DeleteAccountContent. The coin count is shown first. Agreeing
 * starts a countdown, which the main looper's clock runs past. The delete button then triggers the
 * deletion. The test ends when onBackClicked is called, and the backend must have received exactly
 * one DELETE on the user path.
 */
package com.ralvofen.kinolenta.ui.screens.delete

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.banners.BannersManager
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Deleting the account. DeleteAccountContent shows the coins that will be lost; the delete
 * button opens only after the agreement and its five-second countdown, and then the account is
 * deleted on the backend stand-in and the screen leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeleteAccountContentTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun afterAgreementAndCountdownTheAccountIsDeleted() {
        // The user must be loaded first, since the screen shows that user's coin balance.
        graph.awaitUser()
        val model = DeleteAccountViewModel(graph.userRepository, graph.sendProfileEventUseCase)
        var left = false
        compose.setContent { WithPreviewColors { DeleteAccountContent(viewModel = model, onBackClicked = { left = true }) } }

        // "20" is the coin balance that the user data from the backend yields.
        graph.awaitText(compose, "20") { model.uiState.value }
        // The agreement's radio button is the one clickable node without text.
        compose.onAllNodes(hasClickAction()).filterToOne(!hasText("", substring = true)).performClick()
        compose.waitForIdle()
        // Pressing the agreement must move the UI state into counting before any time passes.
        assertEquals(true, (model.uiState.value as DeleteAccountUiState.Data).isCounting)
        // Six seconds on the main looper clock covers the five-second countdown with room to
        // spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        compose.onNodeWithText(graph.context.getString(R.string.delete_profile_button_text)).performClick()

        // The profile event sent after the deletion shows the new guest's onboarding and banners
        // first; each is dismissed as the user would.
        graph.await(compose, "leaving after the deletion", { model.uiState.value }) { BannersManager.dismiss(); left }
        // trimEnd lets a path with or without a trailing slash match, so "api/v1/user/" counts.
        // Exactly one DELETE means the deletion was not repeated.
        assertEquals(1, graph.backend.recorded().count { it.method == "DELETE" && it.path.trimEnd('/').endsWith("/user") })
    }
}
