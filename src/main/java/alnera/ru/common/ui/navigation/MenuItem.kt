/*
 * Closed set of navigation menu entries, including a banner entry.
 */
package alnera.ru.common.ui.navigation

enum class MenuItem {
  SEARCH,
  HOME,
  CATALOG,
  CHANNELS,
  SUBSCRIPTIONS,
  PROFILE,
  BANNER
}
