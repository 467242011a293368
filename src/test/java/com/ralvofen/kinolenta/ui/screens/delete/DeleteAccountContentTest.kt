package com.ralvofen.kinolenta.ui.screens.delete

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.banners.BannersManager
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import java.time.Duration
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J61: deleting the account. DeleteAccountContent shows the coins that will be lost; the delete
 * button opens only after the agreement and its five-second countdown, and then the account is
 * deleted on the backend stand-in and the screen leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeleteAccountContentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val graph = VodTestGraph(ApplicationProvider.getApplicationContext())
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(graph).around(compose)

    @Test
    fun afterAgreementAndCountdownTheAccountIsDeleted() {
        // The app loads the user at its start; the balance waits for that.
        runBlocking { graph.userRepository.getUserData().first { it is DataState.Data } }
        val model = DeleteAccountViewModel(graph.userRepository, graph.sendProfileEventUseCase)
        var left = false
        compose.setContent { WithPreviewColors { DeleteAccountContent(viewModel = model, onBackClicked = { left = true }) } }

        graph.awaitText(compose, "20") { model.uiState.value }
        // The agreement's radio button is the one clickable node without text.
        compose.onAllNodes(hasClickAction()).filterToOne(!hasText("", substring = true)).performClick()
        compose.waitForIdle()
        assertEquals(true, (model.uiState.value as DeleteAccountUiState.Data).isCounting)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        compose.onNodeWithText(context.getString(R.string.delete_profile_button_text)).performClick()

        // The profile event sent after the deletion shows the new guest's onboarding and banners
        // first; each is dismissed as the user would.
        graph.await(compose, "leaving after the deletion", { model.uiState.value }) { BannersManager.dismiss(); left }
        assertEquals(1, graph.backend.recorded().count { it.method == "DELETE" && it.path.trimEnd('/').endsWith("/user") })
    }
}
