package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on previous control click.
 */
internal class CompletionCallbacksOnPreviousClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Forwards the click to the listener with no arguments and no local handling.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPreviousClick()
    }
}
