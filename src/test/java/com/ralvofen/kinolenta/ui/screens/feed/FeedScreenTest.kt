/*
 * Builds FeedViewModel from the graph's repositories and use cases, composes FeedScreen and waits
 * for the first title's name. It then clicks the first "watch now" node and checks the arguments
 * the screen handed to onContentClicked. The callback writes them into a local Triple, which is
 * the test's only view of where the screen navigated.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.interactors.FeedInteractor
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The short-video feed. FeedViewModel asks the backend stand-in for the next titles (a new
 * user starts at the first episode of the first title); FeedScreen shows it, and "watch now"
 * opens that title at that episode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun theNextTitleIsShownAndWatchNowOpensIt() {
        graph.listAvcDecoder()
        val titles = graph.titlesRepository
        val user = graph.userRepository
        val model = FeedViewModel(
            titles, graph.settingsRepository, GetShareLinkUseCase(graph.linksRepository), { "ru" }, FeedInteractor(titles, user), user,
            SendShowTitleEventUseCase(user), graph.watchSuperSetUseCase,
            graph.adjust, graph.playerTrackerFactory,
        )
        // Stays null unless the click reaches onContentClicked. The expected Triple(1, 1, false)
        // is title 1, episode 1, with forward false.
        var opened: Triple<Int, Int, Boolean>? = null
        compose.setContent {
            WithPreviewColors {
                FeedScreen(model = model, onContentClicked = { id, episode, forward -> opened = Triple(id, episode, forward) }, openSearch = {}, openFromLastTitle = false)
            }
        }

        // The title text only appears once the feed has loaded, so the click below is not made
        // before there is a title to open.
        graph.awaitText(compose, "Тайна старого дома") { model.uiState.value }
        // The label is read from resources so the test follows the app's string. onFirst takes the
        // first of the matching nodes, in case the label appears on more than one.
        compose.onAllNodesWithText(graph.context.getString(R.string.feed_watch_now_title)).onFirst().performClick()
        assertEquals(Triple(1, 1, false), opened)
    }
}
