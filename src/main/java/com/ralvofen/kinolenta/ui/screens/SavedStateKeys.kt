/*
 * Distinct snake_case string constants grouped for use as keys for saved screen state entries.
 */
package com.ralvofen.kinolenta.ui.screens

object SavedStateKeys {
    const val INITIAL_PAGE = "initial_page"
    const val AUTH_SUCCESS = "auth_success"
    const val START_WATCH_SOURCE = "start_watch_source"
    const val SHOW_EPISODES_CONSUMED = "show_episodes_consumed"
    const val FORM_LAST_EPISODE = "from_last_episode"
}
