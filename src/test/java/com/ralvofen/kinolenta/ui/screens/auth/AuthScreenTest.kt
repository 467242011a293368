package com.ralvofen.kinolenta.ui.screens.auth

import android.app.Application
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.usecases.AuthUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Login. The app talks to the backend stand-in under a guest token; AuthScreen offers the
 * providers the backend names, and signing in with VK ends at the VK ID stand-in, cancelled, so
 * no login reaches the backend and the screen stays, reporting no successful login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun vkSignInIsCancelledAndTheGuestStays() {
        val model = AuthViewModel(
            AuthUseCase(graph.networkLoginRepository, graph.userRepository, graph.appConfig),
            graph.linksRepository, graph.sendProfileEventUseCase,
        )
        var left = false
        compose.setContent { WithPreviewColors { AuthScreen(model = model, onBackClicked = {}, onAuthSuccess = { left = true }) } }

        val vk = graph.context.getString(R.string.auth_login_vk)
        graph.awaitText(compose, vk) { model.uiState.value }
        compose.onNodeWithText(graph.context.getString(R.string.auth_login_google)).assertExists()
        compose.onNodeWithText(vk).performClick()

        // The stand-in cancels at once; a second leaves the attempt time to end.
        val end = System.currentTimeMillis() + 1_000
        graph.await(compose, "the end of the sign-in") { System.currentTimeMillis() > end }
        assertFalse(left)
        assertTrue(graph.backend.recorded("api/v1/guest/login").isNotEmpty())
        assertTrue(graph.backend.recorded("api/v1/login/").isEmpty())
    }
}
