/*
 * Runs the TV feed and episodes screens inside a single setContent, switching from feed to
 * episodes when the feed's callback sets opened. Both view models are built up front from the
 * graph's repositories and share one watch use case. The first test goes from feed to episodes,
 * then selects the paid episode and checks the ad failure and the recorded unlock requests. The
 * second test builds the episodes model while the backend is down, restarts the backend on the
 * same port, and calls retry.
 */
package com.ralvofen.kinolenta.ui.tv

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.SavedStateHandle
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.interactors.FeedInteractor
import com.ralvofen.kinolenta.domain.usecases.EpisodesTvAdSessionUseCase
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvScreen
import com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvUiState
import com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvViewModel
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvScreen
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvViewModel
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/**
 * The TV screens. FeedTvScreen shows the stand-in's next title and "watch now" opens its
 * episodes; on EpisodesTvScreen ("Свадьба по расчёту") the paid second episode asks the host for
 * the offer, whose ad choice runs the ad session: RmpAdTvOverlay gets the stand-in's VAST block,
 * no ad plays (the app configures rmpvast at its start, MainActivity.initAds; this test does not
 * go through that start and configures none), the backend refuses the unlock and the screen says
 * the ad failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvScreensTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun feedOpensEpisodesAndTheAdUnlockEndsInNoAd() {
        graph.listAvcDecoder()
        val titles = graph.titlesRepository
        val user = graph.userRepository
        // The same watch use case instance goes to both view models.
        val watch = graph.watchSuperSetUseCase
        val feed = FeedTvViewModel(
            FeedInteractor(titles, user), { "ru" }, graph.playerTrackerFactory, SendShowTitleEventUseCase(user), watch, graph.adjust,
            graph.settingsRepository,
        )
        // The TV model reads "episodeNumber", where the phone episodes model reads
        // "episode_number".
        val episodes = EpisodesTvViewModel(
            SavedStateHandle(mapOf("contentId" to 2, "episodeNumber" to 1)), titles, graph.linksRepository,
            EpisodesTvAdSessionUseCase(titles, graph.appConfig), graph.settingsRepository, { "ru" }, graph.playerTrackerFactory,
            graph.adjust, watch,
        )
        // A Compose state delegate: setting opened from the feed's callback recomposes the content
        // and swaps in the episodes screen.
        var opened by mutableStateOf<Pair<Int, Int>?>(null)
        compose.setContent {
            WithTvPreviewColors {
                // The feed is shown only while opened is null.
                if (opened == null) FeedTvScreen(model = feed, onOpenEpisodes = { id, episode -> opened = id to episode })
                else EpisodesTvScreen(
                    viewModel = episodes, onBackClicked = {}, onLastEpisodeWatched = {}, onOpenSubscription = {},
                    // The host's offer dialog: its ad choice starts the ad session.
                    openExternalBilling = { _, _, watchAd -> watchAd() },
                    externalSubscriptionData = null, externalBillingRefreshTrigger = mutableIntStateOf(0),
                )
            }
        }

        graph.awaitText(compose, "Тайна старого дома") { feed.uiState.value }
        // TV buttons answer the remote's OK, not touch: the click goes through their semantics.
        compose.onNodeWithText(graph.context.getString(R.string.feed_watch_now_title)).performSemanticsAction(SemanticsActions.OnClick)
        // opened only switches screens. The episodes model was already built for contentId 2, so
        // the next screen shows "Свадьба по расчёту" whatever the feed passed.
        assertEquals(1 to 1, opened)

        // Waits for text of the loaded episodes screen before anything is selected.
        graph.awaitText(compose, "Комедия положений") { episodes.uiState.value }
        // The D-pad's step down to the second episode.
        episodes.onEpisodeSelected(1)
        // Waits until the screen shows the ad-failed text, passing along the ad session state.
        graph.awaitText(compose, graph.context.getString(R.string.tv_ad_failed)) { episodes.adSessionState.value }

        // As on the phone, ads/complete reports success "0" and the confirm is answered 403, each
        // sent once.
        assertEquals("0", graph.backend.recorded("ads/complete").single().form["success"])
        assertEquals(403, graph.backend.recorded("ads/confirm").single().status)
    }

    /** The title request fails at the start (backend down); retry, once it is back, shows the episodes. */
    @Test
    fun retryAfterAFailedTitleShowsTheEpisodes() {
        val titles = graph.titlesRepository
        val port = graph.backend.port()
        graph.backend.stop()
        // Built after the backend is stopped, so the title request it makes at the start fails.
        val episodes = EpisodesTvViewModel(
            SavedStateHandle(mapOf("contentId" to 2, "episodeNumber" to 1)), titles, graph.linksRepository,
            EpisodesTvAdSessionUseCase(titles, graph.appConfig), graph.settingsRepository, { "ru" }, graph.playerTrackerFactory,
            graph.adjust, graph.watchSuperSetUseCase,
        )
        graph.await(compose, "the error", { episodes.uiState.value }) { episodes.uiState.value is EpisodesTvUiState.Error }

        // Restarts on the saved port so the repositories reach it again.
        graph.backend = BackendStandIn.start(port).setAsBackend()
        // retry requests the title again from the Error state.
        episodes.retry()
        graph.await(compose, "the episodes", { episodes.uiState.value }) { episodes.uiState.value is EpisodesTvUiState.Data }
        // The title comes from contentId 2 in the saved state.
        assertEquals("Свадьба по расчёту", (episodes.uiState.value as EpisodesTvUiState.Data).titleData.title)
    }
}
