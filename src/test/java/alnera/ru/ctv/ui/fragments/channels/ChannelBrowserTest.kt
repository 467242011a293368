/*
 * Exercises the channel browser through search, the Grid display mode, a category filter and
 * opening a channel, all in one run. categories and list are lambdas, so each use looks the
 * RecyclerView up again after fragments are rebuilt. The sidebar icons are found by menuIcon,
 * which matches on the resource each icon's drawable was created from. Each step waits for the
 * list to show or drop channel names before the next acts.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The channel browser: the categories of the stand-in's playlist head the list. Search, from
 * the sidebar's search icon, narrows the list to the channels whose name holds the query and hides
 * the categories; Cancel brings them back. Grid/list is switched in Settings ("Channel display";
 * the sidebar's own display-mode item is built hidden and does nothing): Grid lays the list out in
 * columns. A category tapped filters the channels to its own, and a channel tapped opens in the
 * player, which asks the stand-in for that channel's stream. (One test: a second app start in the
 * same JVM keeps the first one's database, whose stream URLs name the first stand-in's port.)
 */
@RunWith(RobolectricTestRunner::class)
class ChannelBrowserTest {

    @Test
    fun searchGridAndACategoryNarrowTheListAndAChannelOpens() {
        val run = ShellRun().atChannelList()
        try {
            val categories = { run.activity.findViewById<RecyclerView>(R.id.categories_recycler_view)!! }
            val list = { run.activity.findViewById<RecyclerView>(R.id.recycler_view)!! }
            // Four categories come from the playlist, with no Favourites entry yet.
            assertEquals(4, categories().adapter!!.itemCount)
            // The categories stand side by side in their strip
            assertTrue((0..1).all { categories().getChildAt(it)?.let { c -> c.isShown && c.right <= categories().width } == true })

            menuIcon(run, R.drawable.menu_ic_search).performClick()
            run.activity.findViewById<SearchView>(R.id.search_view)!!.setQuery("кино", false)
            // Hidden categories together with one channel shown and another absent prove the list
            // was filtered, not just redrawn.
            assertTrue(run.until(clock = false) { !categories().isShown && run.shows("Кино Премиум", list()) && !run.shows("Первый тестовый", list()) })
            assertTrue(run.tap("Cancel"))
            assertTrue(run.until { categories().isShown && run.shows("Первый тестовый", list()) })

            menuIcon(run, R.drawable.menu_ic_settings).performClick()
            assertTrue(run.until { run.activity.findViewById<View>(R.id.container_display_mode)?.performClick() == true })
            // The latest alert dialog is the display mode chooser opened by the click above.
            assertTrue(run.until { run.tap("Grid", ShadowAlertDialog.getLatestAlertDialog().window!!.decorView) })
            assertTrue(run.until { run.shows("Grid") })
            run.back()
            // A span count above 1 is what Grid means here; a layout manager that isn't a grid
            // counts as 0.
            assertTrue(run.until { list().isShown && ((list().layoutManager as? GridLayoutManager)?.spanCount ?: 0) > 1 })
            // A tile: the logo across it, the name under the logo and inside the tile
            assertTrue(run.until { list().getChildAt(0)?.findViewById<View>(R.id.icon_image_view)?.width ?: 0 > 0 })
            val tile = list().getChildAt(0)
            val logo = tile.findViewById<View>(R.id.icon_image_view)
            val name = tile.findViewById<View>(R.id.channel_name_text_view)
            // The logo spans more than half the tile, and the name starts below the logo and ends
            // within the tile.
            assertTrue(logo.width > tile.width / 2 && name.top >= logo.bottom && name.bottom <= tile.height)

            // Scrolling to 1 makes the Новости chip bound, so it can be matched and tapped.
            categories().scrollToPosition(1)
            // Not asserted: the tap on the next line fails if the chip never shows.
            run.until { run.shows("Новости", categories()) }
            assertTrue(run.tap("Новости", categories()))
            assertTrue(run.until { list().isShown && run.shows("Новости 24", list()) })
            assertFalse(run.shows("Первый тестовый", list()))

            list().getChildAt(0).performClick()
            // Stream 102 being asked for shows the tapped row, Новости 24, opened.
            assertTrue(run.until { run.backend.recorded("/stream/102/").isNotEmpty() })
            assertTrue(run.shows("Новости 24"))
        } finally {
            run.stop()
        }
    }

    /**
     * Finds the sidebar icon whose drawable was created from the given resource. It assumes every
     * child of the menu is an ImageView, and first throws if no icon matches.
     */
    private fun menuIcon(run: ShellRun, icon: Int): View {
        val menu = run.activity.findViewById<ViewGroup>(R.id.linear_layout_menu_orientation)!!
        return (0 until menu.childCount).map { menu.getChildAt(it) as ImageView }.first { shadowOf(it.drawable).createdFromResId == icon }
    }
}
