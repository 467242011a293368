package alnera.ru.ctv.Menu.DynamicMenu

import android.view.View

/**
 * The side menu's icons in the order they were given, looked up by their [MenuEnum] key.
 */
class Menu(menuViews: Array<MenuView>) {

    constructor(menuViews: List<MenuView>) : this(menuViews.toTypedArray())

    /**
     * LinkedHashMap keeps the given order. A later view with the same key replaces the earlier one
     * but keeps its first place.
     */
    private val elements = LinkedHashMap<MenuEnum, MenuView>().apply {
        menuViews.forEach { put(it.menuEnum, it) }
    }

    fun getElementMenu(menuEnum: MenuEnum): MenuView? = elements[menuEnum]

    fun getMenuKeys(): List<MenuEnum> = elements.keys.toList()

    fun getMenuSize(): Int = elements.size

    /**
     * The first icon that is shown, or null when every icon is hidden.
     */
    fun getFirstElement(): View? = elements.values
        .mapNotNull { it.imageView }
        .firstOrNull { it.visibility == View.VISIBLE }
}
