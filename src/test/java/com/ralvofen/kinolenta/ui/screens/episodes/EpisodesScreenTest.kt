/*
 * Drives the episodes screen and the episodes dialog's genre picker against the backend held by
 * VodTestGraph, waiting on view-model state instead of sleeping. The first test builds
 * EpisodesViewModel by hand from the graph's repositories and use cases and composes
 * EpisodesScreen around it. It then checks the loaded data, starts an ad session directly on the
 * model and reads the requests the backend recorded. The second test stops the backend so a genre
 * load fails, restarts it on the same port and picks the genre again.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.EpisodeAdSessionUseCase
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase
import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.dialogs.episodes.EpisodesDialogUiState
import com.ralvofen.kinolenta.ui.components.dialogs.episodes.EpisodesDialogViewModel
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/**
 * A title's episodes. EpisodesViewModel loads "Свадьба по расчёту" and its episodes from the
 * backend stand-in and EpisodesScreen plays the free first one; unlocking the paid second one by
 * ads ends in no ad (the stand-in's block is VAST, which no phone unlock provider shows), so the
 * backend refuses the unlock and the episode stays locked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpisodesScreenTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets its own graph, Compose
     * rule and backend, and nothing carries over between the two tests.
     */
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun theFreeEpisodePlaysAndTheAdUnlockEndsInNoAd() {
        // Called before the view model is built, as in the other tests here that compose a playing
        // screen.
        graph.listAvcDecoder()
        val titles = graph.titlesRepository
        val user = graph.userRepository
        val subscriptions = graph.subscriptionsRepository
        val cancel = CancelSubscriptionUseCase(subscriptions, user)
        // The SavedStateHandle keys "contentId" and "episode_number" pick title 2 at episode 1,
        // and the contentId passed to EpisodesScreen must be the same title. The TV view model
        // reads "episodeNumber" instead. The { "ru" } lambda supplies the language.
        val model = EpisodesViewModel(
            SavedStateHandle(mapOf("contentId" to 2, "episode_number" to 1)), titles, graph.settingsRepository,
            GetShareLinkUseCase(graph.linksRepository), user, graph.coinPackagesRepository, subscriptions, graph.linksRepository,
            GetSubscriptionsUseCase(subscriptions, cancel), GetCoinPackagesUseCase(subscriptions, user, cancel, graph.coinPackagesRepository),
            graph.adjust, { "ru" }, graph.watchSuperSetUseCase,
            EpisodeAdSessionUseCase(titles), graph.playerTrackerFactory,
        )
        compose.setContent {
            WithPreviewColors {
                EpisodesScreen(
                    contentId = 2, viewModel = model, initialShowEpisodesDialog = false, source = StartWatchEvent.Source.Feed,
                    goToShop = {}, onBackClicked = {}, onTitleClicked = { _, _, _, _ -> }, onLastEpisodeWatched = {}, onDismissSnackBar = {},
                )
            }
        }
        // Loading is asynchronous, so the cast on the next line is only valid after this wait has
        // seen Data.
        graph.await(compose, "the episodes", { model.uiState.value }) { model.uiState.value is EpisodesUiState.Data }
        val loaded = model.uiState.value as EpisodesUiState.Data
        assertEquals("Свадьба по расчёту", loaded.serialTitle)
        // A non-empty streamUrl marks an episode the user may play: the free first one has a URL
        // and the paid second one has none, which gives [true, false].
        assertEquals(listOf(true, false), loaded.videos.map { it.streamUrl.isNotEmpty() })

        // The ad choice of the unlock offer, as the screen starts it.
        model.startAdSession(202, compose.activity, compose.activity.lifecycle)
        // The first wait ends once the backend has recorded an ads/confirm request. The second
        // wait covers the case where the session moved uiState away from Data, so the index into
        // videos below is only read on Data.
        graph.await(compose, "the refused unlock", { model.uiState.value }) { graph.backend.recorded("ads/confirm").isNotEmpty() }
        graph.await(compose, "the episodes again", { model.uiState.value }) { model.uiState.value is EpisodesUiState.Data }

        // ads/complete went out with success "0", no ad watched, and the confirm was answered 403.
        // single() also fails if either request was sent more than once.
        assertEquals("0", graph.backend.recorded("ads/complete").single().form["success"])
        assertEquals(403, graph.backend.recorded("ads/confirm").single().status)
        // Because the unlock was refused, episode two still has an empty streamUrl.
        assertEquals(false, (model.uiState.value as EpisodesUiState.Data).videos[1].streamUrl.isNotEmpty())
    }

    /** A genre of the episodes dialog fails to load (backend down); picked again once it is back, it loads. */
    @Test
    fun aFailedGenreLoadsWhenPickedAgain() {
        // The dialog's view model needs only the genre use case, so no screen is composed here;
        // compose is still handed to await.
        val model = EpisodesDialogViewModel(GetGenreVideosUseCase(graph.titlesRepository))
        // The port is kept so the backend can be brought back at the address the repositories
        // already use.
        val port = graph.backend.port()
        graph.backend.stop()
        model.selectGenre(GenreData(2, "Комедия"))
        graph.await(compose, "the error", { model.genreVideos.value }) { model.genreVideos.value is EpisodesDialogUiState.GenreVideos.Error }

        graph.backend = BackendStandIn.start(port).setAsBackend()
        // The same genre is selected a second time: this wait only passes if selecting it again
        // reloads after the earlier Error instead of keeping it.
        model.selectGenre(GenreData(2, "Комедия"))
        graph.await(compose, "the genre", { model.genreVideos.value }) { model.genreVideos.value is EpisodesDialogUiState.GenreVideos.Data }
    }
}
