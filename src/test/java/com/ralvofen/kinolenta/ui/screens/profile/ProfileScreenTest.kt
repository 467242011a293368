/*
 * Prepares a guest with no store purchases, builds ProfileViewModel from the graph, and composes
 * ProfileScreen with a navigation callback that records its target. It waits for the coin line and
 * checks the logged-out state and a subscription on offer. It then scrolls the profile list to the
 * sign-in and languages rows and clicks languages. The order of steps matters: the user and the
 * purchase check come before the model so that its joined state sees them.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import android.app.Application
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.compose.rememberNavController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.FormStringForSignedEmailUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.domain.usecases.LogoutUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The profile. ProfileViewModel joins the guest user, coin balance and subscriptions of the
 * backend stand-in; ProfileScreen shows the guest with a sign-in entry and leads on to the
 * languages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun theGuestProfileIsShownAndLeadsToTheLanguages() {
        // The guest user must exist before the model joins user, balance and subscriptions.
        graph.awaitUser()
        // The app checks its store purchases at its start (MainViewModel); the store has none.
        graph.answerPlayStore()
        graph.subscriptionsRepository.validateGooglePlayPurchases()
        val user = graph.userRepository
        val cancel = CancelSubscriptionUseCase(graph.subscriptionsRepository, user)
        val model = ProfileViewModel(
            user, graph.subscriptionsRepository, graph.linksRepository, GetSubscriptionsUseCase(graph.subscriptionsRepository, cancel),
            LogoutUseCase(user, graph.subscriptionsRepository), cancel, graph.sendProfileEventUseCase,
            FormStringForSignedEmailUseCase(user, graph.apiClientConfig), graph.appConfig,
        )
        var target: ProfileScreenNavigate? = null
        compose.setContent {
            WithPreviewColors {
                ProfileScreen(model = model, navController = rememberNavController(), onNavigate = { target = it }, onAuthClick = {})
            }
        }

        // The text is built the way the screen joins the resource label and the balance, with the
        // 20 coins a new user starts with.
        graph.awaitText(compose, graph.context.getString(R.string.profile_coins) + ": 20") { model.uiState.value }
        // assertEquals on a Boolean so a failure shows the expected and actual values.
        assertEquals(true, model.uiState.value is ProfileUiState.Data.UserIsNotLoggedIn)
        // substring because the subscription row carries more text around its name.
        compose.onNodeWithText("VIP на неделю", substring = true).assertExists()
        // The profile's list is the first scrollable; the subscriptions on offer scroll inside it.
        val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst()
        // performScrollToNode fails when no item matches, so this also checks that the sign-in
        // entry is listed before moving further down to languages.
        list.performScrollToNode(hasText(graph.context.getString(R.string.profile_login)))
        list.performScrollToNode(hasText(graph.context.getString(R.string.profile_languages)))
        // Clicking the row calls onNavigate, which records its target for the check below.
        compose.onNodeWithText(graph.context.getString(R.string.profile_languages)).performClick()
        assertEquals(ProfileScreenNavigate.Languages, target)
    }
}
