/*
 * Pairs a navigation tab with its display title and icon resource.
 */
package alnera.ru.ctv.ui.fragments.navigation

data class NavigationTab(
    val title: String,
    val icon: Int,
    val tab: NavTab
)
