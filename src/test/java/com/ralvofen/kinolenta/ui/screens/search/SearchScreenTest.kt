/*
 * Renders SearchScreen over a SearchViewModel built on TitlesRepository and types a query, then
 * checks PaginationLazyColumn on its own. The first test expects the title matching the typed text
 * to appear, and a tap to give its id 3 to openEpisode. The second swaps canLoadMore between
 * compositions to check that the column calls loadNextPage through the newest lambda.
 */
package com.ralvofen.kinolenta.ui.screens.search

import android.app.Application
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralvofen.kinolenta.domain.usecases.SearchUseCase
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.components.PaginationLazyColumn
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search. Typing into the search field makes SearchViewModel query the backend stand-in;
 * the matching title is listed and a tap opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun typedQueryListsTheMatchingTitleWhichOpens() {
        val model = SearchViewModel(SearchUseCase(graph.titlesRepository), graph.titlesRepository)
        var opened: Int? = null
        compose.setContent {
            WithPreviewColors {
                SearchScreen(query = "", model = model, onBackClicked = {}, openEpisode = { id, _ -> opened = id }, onGenreClicked = {})
            }
        }

        // hasSetTextAction finds the editable search field without depending on its label or hint
        // text.
        compose.onNode(hasSetTextAction()).performTextInput("рейс")
        graph.awaitText(compose, "Последний рейс")
        compose.onAllNodesWithText("Последний рейс").onFirst().performClick()
        assertEquals(3, opened)
    }

    @Test
    fun theResultListChecksTheCallersLatestCanLoadMore() {
        var canLoadMore by mutableStateOf(false)
        var loads = 0
        compose.setContent {
            // Captured per composition, so the false lambda from the first pass must not be the
            // one deciding whether the grown list loads.
            val more = canLoadMore
            PaginationLazyColumn(canLoadMore = { more }, loadNextPage = { loads++ }) {
                items(if (more) 3 else 2) { BasicText("item $it") }
            }
        }
        compose.waitForIdle()
        // A new query's results are listed, and they have a next page.
        canLoadMore = true
        compose.waitForIdle()
        // One call is expected: none while more was false, then one once the recomposed lambda
        // returned true.
        assertEquals(1, loads)
    }
}
