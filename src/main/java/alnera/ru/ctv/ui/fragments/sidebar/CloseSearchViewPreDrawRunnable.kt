/*
 * Runnable that clears the search magnifier icon's drawable and removes the icon from layout.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import android.view.View
import android.widget.ImageView

class CloseSearchViewPreDrawRunnable(
    private val thisDoOnPreDraw: View,
    private val searchMagIcon: ImageView
) : Runnable {
    override fun run() {
        searchMagIcon.setImageDrawable(null)
        searchMagIcon.visibility = View.GONE
    }
}
