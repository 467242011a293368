/*
 * Links each mini-app tab to its navigation route; TV's route is a literal string, not a Screen
 * route.
 */
package com.ralvofen.kinolenta.miniapp

import com.ralvofen.kinolenta.ui.screens.Screen

enum class MiniAppTab(val route: String) {
    SERIES(Screen.MainScreen.route),
    FEED(Screen.FeedScreen.route),
    MY(Screen.BookmarksScreen.route),
    TV("tv_screen")
}
