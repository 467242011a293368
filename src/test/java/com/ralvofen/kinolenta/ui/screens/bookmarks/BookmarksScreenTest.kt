/*
 * Exercises the favourites flow end to end, and PaginationHandler on its own. The first test reads
 * collection 13 from TitlesRepository and stores title 4 as a favourite. It then renders
 * BookmarksScreen over BookmarksViewModel and checks that tapping the listed title hands id 4 to
 * openTitle. The second test drives PaginationHandler with a page loader whose second page can be
 * switched to fail, so a reload can be checked to keep the failed page number for retryFailedPage.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Bookmarks. A title added to the favourites on the backend stand-in is listed by
 * BookmarksScreen (BookmarksViewModel's favourites pages) and a tap opens it from the favourites.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarksScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun aFavouriteIsListedAndOpens() {
        val titles = graph.titlesRepository
        val kitchen = runBlocking {
            // Collected to its end: the repository flow catches the abort that first() would send it.
            val page = titles.getTitlesForCollection(13, null).toList().last() as DataState.Data
            page.item.items.first { it.id == 4 }.also { titles.addFavorite(it) }
        }
        val model = BookmarksViewModel(titles, graph.userRepository, graph.favoritesPaginationFactory)
        // Holds the id and source that openTitle receives, so the tap can be checked without any
        // navigation.
        var opened: Pair<Int, StartWatchEvent.Source>? = null
        compose.setContent {
            WithPreviewColors { BookmarksScreen(model = model, openTitle = { title, source, _ -> opened = title.id to source }, openFeed = {}) }
        }

        graph.awaitText(compose, kitchen.title) { model.favoritesState.value }
        compose.onAllNodesWithText(kitchen.title).onFirst().performClick()
        assertEquals(4, opened?.first)
    }

    /** A page that fails while the favourites' pages are reloaded stays to be retried, not silently dropped. */
    @Test
    fun aPageThatFailsOnReloadIsLeftForRetry() = runBlocking {
        var secondFails = false
        // The page loader maps null, the first page, to [1] with next key 2. Page 2 gives [2] with
        // no next key, or Error once secondFails is set.
        val pages = PaginationHandler(this, { page: Int? ->
            flowOf(if (page == 2 && secondFails) DataState.Error else DataState.Data(PaginationData(listOf(page ?: 1), if (page == null) 2 else null)))
        })
        pages.state.first { it is PaginationUiState.Data }
        pages.loadNextPage()
        // Waits for [1, 2], the first page with the second appended after it.
        pages.state.first { it is PaginationUiState.Data && it.data.size == 2 }

        secondFails = true
        // The reload gets [1] again but Error for page 2. The state keeps [1], still reports
        // canLoadMore true and marks failedPage 2.
        pages.reloadAllPagesAndAwait()
        assertEquals(PaginationUiState.Data(listOf(1), isLoading = false, canLoadMore = true, failedPage = 2), pages.state.value)
        secondFails = false
        pages.retryFailedPage()
        assertEquals(listOf(1, 2), (pages.state.first { it is PaginationUiState.Data && it.failedPage == null } as PaginationUiState.Data).data)
    }
}
