package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Pause control Click.
 */
internal class CompletionCallbacksOnPauseClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Only notifies the listener and does not pause playback itself.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPauseClick()
    }
}
