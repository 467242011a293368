/*
 * Checks favourites through adding, reordering by drag, a second app start and removal, all in one
 * test. star taps the star of the first visible row, so which channel it affects depends on the
 * list shown at the time. names keeps only the two channel names of interest in their screen
 * order, which is how the order is read. The reorder is driven by performLongClick and then
 * hand-built drag events on the list. The second start destroys the first activity and builds a
 * new MainActivity in the same process, so the stored order and favourites carry over.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.DragEventBuilder

/**
 * Favourites: the star of a channel row adds it to the favourites, which then stand as a
 * category of their own at the head of the list. In that category a row held down and dragged onto
 * the next one (the drag events the system would send) swaps with it; the order is kept, so the app
 * started again shows it; the stars again remove them and the category goes. The running code
 * keeps favourites in its local table (alnera.ru.data PlaylistRepositoryImpl), not through the
 * backend's favorite calls. (One test: a second test in the same JVM would find the first one's
 * favourites in the process-wide database.)
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    @Test
    fun favouritesAreAddedReorderedKeptAndRemoved() {
        val run = ShellRun().atChannelList()
        try {
            val categories = run.activity.findViewById<RecyclerView>(R.id.categories_recycler_view)!!
            val list = run.activity.findViewById<RecyclerView>(R.id.recycler_view)!!
            // The first row of the unfiltered list, Первый тестовый, is starred.
            star(list)
            // Five items now: the four categories plus Favourites.
            assertTrue(run.until { categories.adapter!!.itemCount == 5 && run.shows("Favourites", categories) })
            // Favourites now stands first, so Новости has moved from 1 to 2.
            categories.scrollToPosition(2)
            assertTrue(run.until { run.tap("Новости", categories) } && run.until { run.shows("Новости 24", list) })
            // In the Новости category the first row is Новости 24.
            star(list)
            categories.scrollToPosition(0)
            assertTrue(run.until { run.tap("Favourites", categories) })
            // Favourites list in the order they were added.
            assertTrue(run.until { names(run, list) == listOf("Первый тестовый", "Новости 24") })

            val target = list.getChildAt(1)
            // The bin for a dragged favourite shows only while one is dragged
            val trash = run.activity.findViewById<android.widget.ImageView>(R.id.trash_can)!!
            // Hidden before any drag.
            assertTrue(!trash.isShown)
            // The long press starts the drag, so the bin must now show with an image.
            list.getChildAt(0).performLongClick()
            assertTrue(trash.isShown && trash.drawable != null)
            // All three events sit one pixel inside the second row's top-left corner, so the drop
            // lands on that row.
            for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED)) {
                list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(target.left + 1f).setY(target.top + 1f).build())
            }
            // The first row moved onto the second, so the two swapped.
            assertTrue(run.until { names(run, list) == listOf("Новости 24", "Первый тестовый") })

            // The first activity is destroyed before a new one is built, so the order seen next
            // comes from storage.
            run.controller.pause().stop().destroy()
            val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertTrue(run.until { run.shows("Первый тестовый", again.window.decorView) })
            // Back leaves the player, where the app opens at start, for the list.
            again.onBackPressedDispatcher.onBackPressed()
            val favourites = { again.findViewById<RecyclerView>(R.id.recycler_view) }
            val categoriesAgain = { again.findViewById<RecyclerView>(R.id.categories_recycler_view)!! }
            assertTrue(run.until { favourites()?.isShown == true && run.tap("Favourites", categoriesAgain()) })
            assertTrue(run.until { names(run, favourites()!!) == listOf("Новости 24", "Первый тестовый") })

            // The first favourite is now Новости 24, so this star removes it.
            star(favourites()!!)
            assertTrue(run.until { names(run, favourites()!!) == listOf("Первый тестовый") })
            star(favourites()!!)
            // With no favourites left the category goes, and the count drops back to 4.
            assertTrue(run.until { categoriesAgain().adapter!!.itemCount == 4 && !run.shows("Favourites", categoriesAgain()) })
        } finally {
            run.stop()
        }
    }

    /**
     * Taps the star of the first laid-out row; getChildAt(0) is null on an empty list.
     */
    private fun star(list: RecyclerView) = list.getChildAt(0).findViewById<View>(R.id.fav_container).performClick()

    /**
     * Other texts in the rows are dropped, so the result is just these names in screen order.
     */
    private fun names(run: ShellRun, list: View) = run.texts(list).filter { it == "Первый тестовый" || it == "Новости 24" }
}
