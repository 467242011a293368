package ru.welsavia.channelone.tv1player.player

/**
 * Hears the buttons of the player's error dialog.
 */
interface DialogButtonListener {
    fun onPositivePressed()
    fun onNegativePressed()
    /**
     * Cancel is its own event, apart from the negative button.
     */
    fun onCancelPressed()
}
