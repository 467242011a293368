package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on advert click.
 */
internal class DefaultAdClickListenerOnAdClicked(
        private val fragment: ValvoroTVPlayerFragment,
        private val url: String
) : () -> Unit {

    /**
     * Opens the url captured at construction, without notifying the player listener.
     */
    override fun invoke() {
        fragment.openBrowser(url)
    }
}
