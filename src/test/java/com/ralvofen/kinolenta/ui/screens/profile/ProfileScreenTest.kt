package com.ralvofen.kinolenta.ui.screens.profile

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.FormStringForSignedEmailUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.domain.usecases.LogoutUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J55: the profile. ProfileViewModel joins the guest user, coin balance and subscriptions of the
 * backend stand-in; ProfileScreen shows the guest with a sign-in entry and leads on to the
 * languages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileScreenTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val graph = VodTestGraph(ApplicationProvider.getApplicationContext())
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(graph).around(compose)

    @Test
    fun theGuestProfileIsShownAndLeadsToTheLanguages() {
        // The app loads the user at its start; the balance waits for that.
        runBlocking { graph.userRepository.getUserData().first { it is DataState.Data } }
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

        graph.awaitText(compose, context.getString(R.string.profile_coins) + ": 20") { model.uiState.value }
        assertEquals(true, model.uiState.value is ProfileUiState.Data.UserIsNotLoggedIn)
        compose.onNodeWithText("VIP на неделю", substring = true).assertExists()
        // The profile's list is the first scrollable; the subscriptions on offer scroll inside it.
        val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst()
        list.performScrollToNode(hasText(context.getString(R.string.profile_login)))
        list.performScrollToNode(hasText(context.getString(R.string.profile_languages)))
        compose.onNodeWithText(context.getString(R.string.profile_languages)).performClick()
        assertEquals(ProfileScreenNavigate.Languages, target)
    }
}
