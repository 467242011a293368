package alnera.ru.ctv.ui.fragments.sidebar

/**
 * What the sidebar screen shows: the channel list alone, the list with the mini player, or the
 * player in full screen.
 */
sealed class SidebarUiState {
    /**
     * States are single objects, so a when over this sealed class needs no else branch.
     */
    object ShowChannels : SidebarUiState()
    object MiniPlayer : SidebarUiState()
    object FullScreenPlayer : SidebarUiState()
}
