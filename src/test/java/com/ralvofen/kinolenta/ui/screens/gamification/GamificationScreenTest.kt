/*
 * Builds GamificationViewModel from the graph's use cases and collects SnackBarManager's snackbar
 * flow into a list. It then composes the screen, taps the shown balance to claim the streak
 * reward, and checks both the single snackbar and the recorded backend call. The collector is
 * started before composition so no snackbar emitted by the claim is missed, and it is cancelled
 * once the reward has been seen.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase
import com.ralvofen.kinolenta.domain.usecases.GetReferralDataUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.snackbars.AppSnackBarVisuals
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarManager
import com.ralvofen.kinolenta.ui.components.snackbars.StreakRewardSnackBarData
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gamification. GamificationViewModel loads the streak, balance and referral data of the
 * backend stand-in; GamificationScreen shows them, and a tap on the streak claims today's reward
 * (day one: one coin), which the screen announces.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamificationScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun theDailyRewardIsClaimedAndAnnounced() {
        val user = graph.userRepository
        val subscriptions = graph.subscriptionsRepository
        val cancel = CancelSubscriptionUseCase(subscriptions, user)
        // Waits for the user before the view model is built, so the model does not start its
        // loading without one.
        graph.awaitUser()
        val model = GamificationViewModel(
            GetReferralDataUseCase(graph.linksRepository, graph.promoCodesRepository), GetSubscriptionsUseCase(subscriptions, cancel),
            GetCoinPackagesUseCase(subscriptions, user, cancel, graph.coinPackagesRepository), cancel, user, subscriptions,
            graph.coinPackagesRepository, graph.linksRepository, graph.settingsRepository, graph.promoCodesRepository, graph.adjust,
            graph.adsRepository, emptyList(),
        )
        val snackBars = mutableListOf<AppSnackBarVisuals>()
        // With Dispatchers.Unconfined the collector runs on the calling thread up to its first
        // suspension, so it is already subscribed when launch returns. SnackBarManager is an
        // object, so the job would outlive the test unless it is cancelled.
        val shown = CoroutineScope(Dispatchers.Unconfined).launch { SnackBarManager.snackBar.collect { snackBars += it } }
        compose.setContent {
            WithPreviewColors {
                GamificationScreen(model = model, onBackClicked = {}, externalBillingRefreshTrigger = mutableIntStateOf(0), openExternalBilling = { _, _, _ -> })
            }
        }

        // The tap is only made once the awards data is there; before that the streak block cannot
        // claim.
        graph.await(compose, "the awards", { model.awardsUiState.value }) { model.awardsUiState.value is GamificationUiState.AwardsUiState.Data }
        // The streak block shows the balance; tapping it claims.
        compose.onAllNodesWithText("20").onFirst().performClick()
        // The list is filled by the collector above, not by the view model, so this wait ends on
        // the emitted snackbar itself.
        graph.await(compose, "the reward announced") { snackBars.isNotEmpty() }
        // Stops the collector on the shared SnackBarManager flow, so nothing is added to this list
        // after the wait.
        shown.cancel()

        // single() fails if more than one snackbar came, and the cast fails if it was of another
        // kind.
        assertEquals(1, (snackBars.single() as StreakRewardSnackBarData).reward)
        // Exactly one claim request reached the backend, and it was answered 200.
        assertEquals(200, graph.backend.recorded("rewards/streak/update").single().status)
    }
}
