package alnera.ru.ctv.Menu.DynamicMenu

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * One icon of the side menu: the image view built from [MenuItem], kept under its [menuEnum] key.
 */
class MenuView(
    context: Context,
    val menuEnum: MenuEnum,
    val menuItem: MenuItem
) {
    /**
     * The view is built once, at construction, from menuItem. It is focusable and clickable so the
     * remote can reach and press the icon.
     */
    var imageView: ImageView? = AppCompatImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(menuItem.iconWidth, menuItem.iconHeight).apply {
            rightMargin = menuItem.marginRight
        }
        setImageResource(menuItem.iconSrc)
        visibility = menuItem.visibility
        isFocusable = true
        isClickable = true
    }
}
