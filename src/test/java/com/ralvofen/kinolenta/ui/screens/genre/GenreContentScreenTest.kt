/*
 * Renders GenreContentScreen over a GenresViewModel whose SavedStateHandle carries genre_id 2, and
 * separately checks the load trigger of PaginationLazyVerticalGrid. The first test waits for a
 * title of genre 2, checks that a title outside it is absent, and checks that a tap passes id 2 to
 * onCollectionClick. The second test flips a Compose state between compositions to see whether the
 * grid asks the newest canLoadNextPage lambda.
 */
package com.ralvofen.kinolenta.ui.screens.genre

import android.app.Application
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.PaginationLazyVerticalGrid
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A genre's titles. GenresViewModel pages the titles of the genre in its saved state from the
 * backend stand-in; only titles of that genre are listed, and a tap opens one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GenreContentScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun titlesOfTheGenreAreListedAndOpen() {
        val model = GenresViewModel(SavedStateHandle(mapOf("genre_id" to 2)), GetGenreVideosUseCase(graph.titlesRepository))
        var opened: Int? = null
        compose.setContent {
            WithPreviewColors {
                GenreContentScreen(model = model, genre = GenreData(2, "Комедия"), onBackClicked = {}, onCollectionClick = { _, id, _ -> opened = id })
            }
        }

        graph.awaitText(compose, "Свадьба по расчёту")
        // fetchSemanticsNodes returns an empty list instead of failing when nothing matches, which
        // is how absence is asserted.
        assertTrue(compose.onAllNodesWithText("Тайна старого дома").fetchSemanticsNodes().isEmpty())
        compose.onAllNodesWithText("Свадьба по расчёту").onFirst().performClick()
        assertEquals(2, opened)
    }

    @Test
    fun theGridChecksTheCallersLatestLoadingState() {
        var loaded by mutableStateOf(false)
        var loads = 0
        compose.setContent {
            // Reading the state into a local gives each composition a new lambda bound to that
            // composition's value.
            val canLoad = loaded
            PaginationLazyVerticalGrid(columns = 3, canLoadNextPage = { canLoad }, loadNextPage = { loads++ }) {
                // Two items while not loaded and three after, so the list also grows when loaded
                // flips.
                items(if (canLoad) 3 else 2) { BasicText("item $it") }
            }
        }
        compose.waitForIdle()
        // The first page's load ends: the list grows and the caller now allows the next page.
        loaded = true
        compose.waitForIdle()
        // Exactly one load is expected. The first lambda returned false, so only the one from the
        // recomposition after loaded = true may trigger a load.
        assertEquals(1, loads)
    }
}
