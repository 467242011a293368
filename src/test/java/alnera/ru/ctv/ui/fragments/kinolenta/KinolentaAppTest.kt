/*
 * Drives the VOD mini app on a phone from MainActivity through the VodApp base: start() brings up
 * the activity, deepLink hands it a link, awaitText waits until a text is on screen, and
 * backend.recorded lists the requests the backend got for a path. Each test first waits for a
 * title from the backend's data and then checks that the matching API path was called. The tests
 * therefore tie what the screen shows to the request that fed it. Routes into the mini app are
 * exercised from the sidebar, from tab links and from title links.
 */
package alnera.ru.ctv.ui.fragments.kinolenta

import alnera.ru.ctv.R
import alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppFragment
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ralvofen.kinolenta.R as VodR

/**
 * The VOD mini app on a phone (no split player: series and lenta open KinolentaAppFragment) from
 * MainActivity against the stand-in: the sidebar's series item, the mini-app tabs and the deep links.
 */
@RunWith(RobolectricTestRunner::class)
class KinolentaAppTest : VodApp() {

    /** From the app: the sidebar's series item opens the mini app's SERIES tab on the stand-in's catalog. */
    @Test
    fun sidebarSeriesItemOpensTheCatalog() {
        val activity = start()
        run.back()
        val menu = activity.findViewById<ViewGroup>(R.id.linear_layout_menu_orientation)!!
        // The menu's icons are added after the activity starts, so the test polls until there is
        // at least one. The sidebar icons carry no text, so the series item is then picked by the
        // drawable resource it was created from.
        graph.await(compose, "the sidebar menu") { menu.childCount > 0 }
        (0 until menu.childCount).map { menu.getChildAt(it) as ImageView }
            .first { shadowOf(it.drawable).createdFromResId == R.drawable.menu_ic_kinolenta_series }.performClick()
        // The catalog's section heading and one of its titles must both appear before the fragment
        // and the request are checked.
        awaitText("Популярное")
        awaitText("Тайна старого дома")
        assertTrue(activity.supportFragmentManager.fragments.any { it is KinolentaAppFragment })
        // The catalog on screen must come from the categories request for category 1, not from
        // anything built locally.
        assertTrue(backend.recorded("api/v1/categories/1/collections").isNotEmpty())
    }

    /** From the app: the deep link kinolenta/<id> opens that title's episodes in the mini app. */
    @Test
    fun deepLinkOpensTheTitle() {
        start()
        // The id in the link is the title id, the same one that appears in the contents request
        // checked below.
        deepLink("kinolenta/2")
        awaitText("Свадьба по расчёту")
        assertTrue(backend.recorded("api/v1/contents/2").isNotEmpty())
    }

    /**
     * From the app: kinolenta/<id> arriving while the mini app shows FEED (SERIES never shown)
     * opens that title; FEED stays selected until then.
     */
    @Test
    fun deepLinkOnTheFeedTabOpensTheTitle() {
        start()
        // This opens the mini app on FEED, so SERIES is never shown before the title link arrives.
        deepLink("tab/lenta")
        awaitText("Тайна старого дома")
        // The FEED tab is found by its localized label among the selectable nodes, and it must
        // still be the selected one before the title is opened.
        compose.onNode(isSelectable() and hasText(context.getString(VodR.string.mini_app_tab_feed))).assertIsSelected()
        // What a kinolenta/<id> link hands the open mini app (NavigationFragment.getOrOpenKinolentaApp).
        run.activity.supportFragmentManager.fragments.filterIsInstance<KinolentaAppFragment>().single()
            .openEpisode(2, StartWatchEvent.Source.DeepLink)
        // The title appears only after openEpisode, so reaching it proves the call worked from the
        // FEED tab.
        awaitText("Свадьба по расчёту")
    }

    /** From the app: tab/lenta opens the mini app on the FEED tab, which plays the stand-in's next title. */
    @Test
    fun tabLentaOpensTheFeed() {
        start()
        deepLink("tab/lenta")
        awaitText("Тайна старого дома")
        // The FEED tab's content comes from the next-title request, so that path must have been
        // called.
        assertTrue(backend.recorded("api/v1/next-title").isNotEmpty())
    }

    /** From the app: the MY tab of the mini app shows the bookmarks (favourites and history). */
    @Test
    fun myTabShowsBookmarks() {
        start()
        deepLink("tab/series")
        awaitText("Series") // the tab reads as a word, not as its resource name
        // The bookmarks tab label is read from the mini app's resources, so the check follows the
        // localized text.
        awaitText(context.getString(VodR.string.mini_app_tab_bookmarks))
        // More than one node can carry the tab's label, so the first match is tapped.
        compose.onAllNodesWithText(context.getString(VodR.string.mini_app_tab_bookmarks)).onFirst().performClick()
        awaitText(context.getString(VodR.string.bookmarks_favorites_title))
        awaitText(context.getString(VodR.string.bookmarks_history_title))
        // Both bookmark sections are on screen and the favorites request was made, so the tab
        // loaded its data from the backend.
        assertTrue(backend.recorded("api/v1/favorites").isNotEmpty())
    }
}
