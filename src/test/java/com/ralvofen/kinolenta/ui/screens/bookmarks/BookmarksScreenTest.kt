/*
 * Adds title 4 from collection 13 to the favourites through the titles repository, then renders
 * BookmarksScreen. The test waits until that title's name is shown, taps it, and checks that
 * openTitle was called with its id. The favourite is added before the view model is created, so
 * the first favourites page already contains it.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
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
            // Title 4 is taken from that page and added to the favourites. Its name is kept so the
            // test can find it on screen.
            page.item.items.first { it.id == 4 }.also { titles.addFavorite(it) }
        }
        val model = BookmarksViewModel(titles, graph.userRepository, graph.favoritesPaginationFactory)
        // openTitle stores the tapped title's id and source here. The third argument is ignored.
        var opened: Pair<Int, StartWatchEvent.Source>? = null
        compose.setContent {
            WithPreviewColors { BookmarksScreen(model = model, openTitle = { title, source, _ -> opened = title.id to source }, openFeed = {}) }
        }

        // The favourites state is passed to awaitText along with the title text it waits for.
        graph.awaitText(compose, kitchen.title) { model.favoritesState.value }
        compose.onAllNodesWithText(kitchen.title).onFirst().performClick()
        // Only the id is checked; the source is recorded but not asserted.
        assertEquals(4, opened?.first)
    }
}
