/*
 * Checks the TV guide overlay: opening it from the sidebar, its colours and layout, and a
 * programme opening its channel. The guide is looked up again through a lambda each time, because
 * it is removed once a programme is picked. The Новости 24 row is found among the laid-out rows,
 * and its programme strip is awaited before any check is made. Picking the first programme should
 * request stream 102 and close the guide.
 */
package alnera.ru.ctv.ui.fragments.epg

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.R
import alnera.ru.ctv.inside
import alnera.ru.ctv.contrast
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The TV guide: the sidebar's guide icon opens EpgChannelsFragment, a row per channel with its
 * programmes from the stand-in's epg; a programme picked in the row of "Новости 24" opens that
 * channel in the player.
 */
@RunWith(RobolectricTestRunner::class)
class EpgGridTest {

    @Test
    fun aProgrammePickedOpensItsChannel() {
        val run = ShellRun().atChannelList()
        try {
            val menu = run.activity.findViewById<ViewGroup>(R.id.linear_layout_menu_orientation)!!
            (0 until menu.childCount).map { menu.getChildAt(it) as ImageView }
                .first { shadowOf(it.drawable).createdFromResId == R.drawable.menu_ic_epg }.performClick()

            val guide = { run.activity.supportFragmentManager.fragments.firstOrNull { it is EpgChannelsFragment }?.view }
            // Not asserted here, so the failure message can list what the guide showed.
            val listed = run.until { guide()?.let { run.shows("Первый тестовый", it) && run.shows("Новости 24", it) } == true }
            assertTrue("the guide shows ${guide()?.let { run.texts(it) }}", listed)
            val rows = guide()!!.findViewById<RecyclerView>(R.id.recycler_view)!!
            // Only laid-out rows are searched; first throws if the Новости 24 row is not among
            // them.
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { run.shows("Новости 24", it) }
            val programmes = row.findViewById<RecyclerView>(R.id.recyclerEpg)!!
            assertTrue(run.until { programmes.childCount > 0 })
            // The overlay covers the channel list with its own ground; the row's name and the
            // programme's title stand out on their row and card, each inside it
            assertEquals(255, Color.alpha((guide()!!.background as ColorDrawable).color))
            val card = programmes.getChildAt(0)
            // Each text is paired with the view whose background it sits on: the channel name with
            // its row, the title with its card.
            for ((text, ground) in listOf(row.findViewById<TextView>(R.id.channel_name_text_view) to row,
                card.findViewById<TextView>(R.id.program_text_view) to card)) {
                // The ground must be a ColorDrawable; the cast throws otherwise.
                assertTrue(contrast(text.currentTextColor, (ground.background as ColorDrawable).color) >= 4.5)
                assertTrue(inside(text, ground))
            }
            programmes.getChildAt(0).performClick()

            // The guide is removed once the channel opens, so both the request and its absence are
            // awaited together.
            assertTrue(run.until { run.backend.recorded("/stream/102/").isNotEmpty() && guide() == null })
            assertTrue(run.until { run.shows("Новости 24") })
        } finally {
            run.stop()
        }
    }
}
