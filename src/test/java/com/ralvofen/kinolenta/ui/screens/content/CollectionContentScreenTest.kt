/*
 * Builds CollectionContentViewModel for collection 13 from a SavedStateHandle and renders
 * CollectionContentScreen. Titles 2 and 4 must be listed, "Последний рейс" must not be, and
 * tapping title 4 must report id 4 through openEpisode.
 */
package com.ralvofen.kinolenta.ui.screens.content

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A collection's contents. CollectionContentViewModel pages the titles of the collection in
 * its saved state ("Короткие сериалы": titles 2 and 4) from the backend stand-in; a tap opens one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionContentScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun titlesOfTheCollectionAreListedAndOpen() {
        // The collection id reaches the view model under the "collectionId" key, as navigation
        // would pass it.
        val model = CollectionContentViewModel(SavedStateHandle(mapOf("collectionId" to 13)), graph.titlesRepository)
        var opened: Int? = null
        compose.setContent {
            WithPreviewColors {
                // The title argument is the collection's heading as passed in, not something
                // loaded from the backend.
                CollectionContentScreen(model = model, title = "Короткие сериалы", onBackClicked = {}, openEpisode = { opened = it })
            }
        }

        graph.awaitText(compose, "Кухня на двоих") { model.contentState.value }
        // fetchSemanticsNodes lets the test check presence without failing when several nodes
        // match.
        assertTrue(compose.onAllNodesWithText("Свадьба по расчёту").fetchSemanticsNodes().isNotEmpty())
        // A title from outside the collection must not appear, which shows the list is filtered to
        // collection 13.
        assertTrue(compose.onAllNodesWithText("Последний рейс").fetchSemanticsNodes().isEmpty())
        compose.onAllNodesWithText("Кухня на двоих").onFirst().performClick()
        assertEquals(4, opened)
    }
}
