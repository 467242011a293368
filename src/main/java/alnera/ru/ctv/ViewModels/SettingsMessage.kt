package alnera.ru.ctv.ViewModels

/**
 * One-off messages the settings screen shows: playlist update progress and results, and the
 * sleep timer bar scrolling into view.
 */
enum class SettingsMessage {
    PLAYLIST_UPDATING,
    PLAYLIST_ALREADY_UPDATED,
    PLAYLIST_UPDATE_SUCCESS,
    PLAYLIST_UPDATE_FAIL,
    /**
     * Unlike the playlist messages, this only asks the list to scroll.
     */
    SLEEP_TIMER_SCROLL
}
