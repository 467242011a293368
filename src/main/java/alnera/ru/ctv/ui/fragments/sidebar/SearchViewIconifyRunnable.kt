/*
 * Runnable that collapses the sidebar's search view to its icon through the fragment's binding.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import android.view.View

class SearchViewIconifyRunnable(private val thisDoOnPreDraw: View,
                                private val sidebarFragment: SidebarFragment):Runnable {
    override fun run() { sidebarFragment.binding.searchView.setIconified(true) }
}
