/*
 * Names the five tabs the navigation screen can show.
 */
package alnera.ru.ctv.ui.fragments.navigation

enum class NavTab {
    Channels,
    Series,
    Lenta,
    Premium,
    Settings
}
