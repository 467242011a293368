package alnera.ru.ctv.ui.fragments.player

/**
 * Layout of the player screen: the small player above the channel list (split player) or full
 * screen.
 */
sealed class PlayerUiState {
    /**
     * States are single objects, so a when over this sealed class needs no else branch.
     */
    object MiniPlayer : PlayerUiState()
    object FullScreenPlayer : PlayerUiState()
}
