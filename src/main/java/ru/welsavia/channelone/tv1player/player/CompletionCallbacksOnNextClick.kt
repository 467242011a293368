package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on next control click.
 */
internal class CompletionCallbacksOnNextClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Forwards the click to the listener with no arguments and no local handling.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onNextClick()
    }
}
