/*
 * Runnable that hides the search magnifier icon and leaves its drawable in place.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import android.view.View
import android.widget.ImageView

class SearchMagIconHideRunnable(
    private val thisDoOnPreDraw: View,
    private val searchMagIcon: ImageView
) : Runnable {
    override fun run() {
        searchMagIcon.visibility = View.GONE
    }
}
