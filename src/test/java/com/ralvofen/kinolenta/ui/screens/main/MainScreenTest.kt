/*
 * Builds MainViewModel from an empty SavedStateHandle and the graph's repositories, composes
 * MainScreen with only openEpisode recording, and waits for the "Популярное" collection. It then
 * clicks a title inside that collection and checks the id and the watch source the screen
 * reported. Every other navigation callback is a no-op, so a click that went elsewhere leaves
 * opened null.
 */
package com.ralvofen.kinolenta.ui.screens.main

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.usecases.GetCollectionsForCategoryUseCase
import com.ralvofen.kinolenta.domain.usecases.GetHintsUseCase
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
 * The catalog home. MainViewModel loads the categories and the first category's collections
 * from the backend stand-in; MainScreen shows the vertical collection "Популярное" with its titles,
 * and a tap on a title opens it with the collection as the watch source.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun collectionsOfTheFirstCategoryAreShownAndATitleOpens() {
        val titles = graph.titlesRepository
        val model = MainViewModel(
            SavedStateHandle(), titles, graph.linksRepository, graph.subscriptionsRepository, graph.userRepository,
            SendShowTitleEventUseCase(graph.userRepository), GetHintsUseCase(titles), GetCollectionsForCategoryUseCase(titles),
            graph.favoritesPaginationFactory,
        )
        // Receives the title id and the watch source from openEpisode; the middle argument is
        // ignored.
        var opened: Pair<Int, StartWatchEvent.Source>? = null
        compose.setContent {
            WithPreviewColors {
                MainScreen(
                    model = model,
                    onCollectionClick = { _, _, _, _ -> },
                    openEpisode = { id, _, source -> opened = id to source },
                    openLastEpisode = { _, _, _, _ -> },
                    navigateToSearchScreen = {},
                    openFeed = {},
                )
            }
        }

        // The collection's name appears only after the categories and then the first category's
        // collections have loaded.
        graph.awaitText(compose, "Популярное")
        // The title may be shown on more than one node, so onFirst picks one to click.
        compose.onAllNodesWithText("Последний рейс").onFirst().performClick()

        // The source carries the collection's name and 12, which the screen passed along. 3 is the
        // id of "Последний рейс", the same id SearchScreenTest opens.
        assertEquals(3 to StartWatchEvent.Source.Collection("Популярное", 12), opened)
    }
}
