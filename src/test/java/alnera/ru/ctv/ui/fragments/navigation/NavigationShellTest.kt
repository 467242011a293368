/*
 * Checks the phone shell that NavigationFragment builds. The sidebar sits in fragment_container
 * with a menu of at least five visible icons, each a different shape. selectTab then swaps the
 * container's content between the More screen and the channels. Returning to Channels must bring
 * back the very same SidebarFragment instance, which shows the sidebar is restored from the back
 * stack rather than created again.
 */
package alnera.ru.ctv.ui.fragments.navigation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import alnera.ru.ctv.R
import alnera.ru.ctv.pathData
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragment
import alnera.ru.ctv.ui.more.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main shell: on a phone without the split player (ConfigurationApp.splitPlayer is false in
 * this build) NavigationFragment shows the sidebar with its menu beside the channel list, and no
 * bottom bar. The tabs are switched through selectTab, which the bar's taps call: the More tab
 * replaces the channels, and going back to Channels brings the same sidebar back from the tab
 * back stack.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationShellTest {

    @Test
    fun theSidebarShowsAndTheTabsSwitch() {
        val run = ShellRun().atChannelList()
        try {
            val menu = run.activity.findViewById<ViewGroup>(R.id.linear_layout_menu_orientation)!!
            // The menu must be on screen and show at least five visible icons. Hidden icons do not
            // count toward the five.
            assertTrue(menu.isShown && (0 until menu.childCount).count { menu.getChildAt(it).visibility == View.VISIBLE } >= 5)
            // The menu tints every icon alike, so each shown icon has a shape of its own
            val shapes = (0 until menu.childCount).map { menu.getChildAt(it) as ImageView }
                .filter { it.visibility == View.VISIBLE }.map { pathData(it.resources, shadowOf(it.drawable).createdFromResId) }
            // Comparing the list size with the set size fails as soon as two visible icons share
            // the same path data.
            assertEquals(shapes.size, shapes.toSet().size)
            val nav = run.navigation
            // The fragment is kept so that the test can compare its identity after the tabs are
            // switched.
            val sidebar = nav.childFragmentManager.findFragmentById(R.id.fragment_container)
            assertTrue(sidebar is SidebarFragment)

            nav.selectTab(NavTab.Settings)
            // The More screen's "Rate the app" entry appearing is the sign that the tab switch has
            // finished.
            assertTrue(run.until { run.shows("Rate the app") })
            assertTrue(nav.childFragmentManager.findFragmentById(R.id.fragment_container) is MoreFragment)

            nav.selectTab(NavTab.Channels)
            assertTrue(run.until { run.shows("Первый тестовый") })
            // assertSame compares references, so an equal but newly created sidebar would fail
            // here.
            assertSame(sidebar, nav.childFragmentManager.findFragmentById(R.id.fragment_container))
        } finally {
            run.stop()
        }
    }
}
