package alnera.ru.ctv.ui.fragments.channels

import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J3, the channel browser: the categories of the stand-in's playlist head the list, a category
 * tapped filters the channels to its own, and a channel tapped opens in the player, which asks the
 * stand-in for that channel's stream.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelBrowserTest {

    @Test
    fun aCategoryFiltersTheListAndAChannelOpens() {
        val run = ShellRun().atChannelList()
        try {
            val categories = run.activity.findViewById<RecyclerView>(R.id.categories_recycler_view)!!
            assertEquals(4, categories.adapter!!.itemCount)
            categories.scrollToPosition(1)
            run.until { run.shows("Новости", categories) }
            assertTrue(run.tap("Новости", categories))

            val list = run.activity.findViewById<RecyclerView>(R.id.recycler_view)!!
            assertTrue(run.until { list.isShown && run.shows("Новости 24", list) })
            assertFalse(run.shows("Первый тестовый", list))

            list.getChildAt(0).performClick()
            assertTrue(run.until { run.backend.recorded("/stream/102/").isNotEmpty() })
            assertTrue(run.shows("Новости 24"))
        } finally {
            run.stop()
        }
    }
}
