package alnera.ru.ctv.Menu.DynamicMenu

import android.view.View
import androidx.annotation.DrawableRes

/**
 * Size, icon, start visibility and right margin of one menu icon.
 */
data class MenuItem(
    val iconWidth: Int,
    val iconHeight: Int,
    @DrawableRes val iconSrc: Int,
    val visibility: Int = View.VISIBLE,
    val marginRight: Int = 0
)
