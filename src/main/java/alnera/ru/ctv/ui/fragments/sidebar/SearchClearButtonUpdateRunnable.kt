/*
 * Runnable that shows the search clear button only while the sidebar's search query is non-empty.
 * A null or empty query hides it.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import android.view.View
import android.widget.ImageView

class SearchClearButtonUpdateRunnable(
    private val thisDoOnPreDraw: View,
    private val searchCloseBtn: ImageView,
    private val sidebarFragment: SidebarFragment
) : Runnable {
    override fun run() {
        searchCloseBtn.visibility = if (sidebarFragment.searchQuery.value?.isNotEmpty() == true) {
            View.VISIBLE
        } else View.GONE
    }
}
