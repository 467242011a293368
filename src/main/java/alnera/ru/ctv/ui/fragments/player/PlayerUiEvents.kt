package alnera.ru.ctv.ui.fragments.player

/**
 * One-off events of the player screen on leaving full screen: back to the channel list, or down
 * to the mini player.
 */
sealed class PlayerUiEvents {
    /**
     * These events carry no data, so each one is a single object compared by identity.
     */
    object ExitFromFullToChannels : PlayerUiEvents()
    object ExitFromFullToMini : PlayerUiEvents()
}
