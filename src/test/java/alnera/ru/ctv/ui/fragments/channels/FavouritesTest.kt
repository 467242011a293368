package alnera.ru.ctv.ui.fragments.channels

import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J4, favourites: the star of a channel row adds it to the favourites, which then stand as a
 * category of their own at the head of the list holding that channel; the star again removes it
 * and the category goes. The running code keeps favourites in its local table
 * (alnera.ru.data PlaylistRepositoryImpl), not through the backend's favorite calls.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    @Test
    fun theStarAddsAndRemovesAFavourite() {
        val run = ShellRun().atChannelList()
        try {
            val categories = run.activity.findViewById<RecyclerView>(R.id.categories_recycler_view)!!
            run.activity.findViewById<android.view.View>(R.id.fav_container)!!.performClick()
            assertTrue(run.until { categories.adapter!!.itemCount == 5 && run.shows("Favourites", categories) })
            assertTrue(run.shows("Первый тестовый", run.activity.findViewById<android.view.View>(R.id.recycler_view)!!))

            run.activity.findViewById<android.view.View>(R.id.fav_container)!!.performClick()
            assertTrue(run.until { categories.adapter!!.itemCount == 4 && !run.shows("Favourites", categories) })
        } finally {
            run.stop()
        }
    }
}
