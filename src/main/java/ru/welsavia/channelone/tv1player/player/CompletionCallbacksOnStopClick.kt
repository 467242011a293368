package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Stop control click.
 */
internal class CompletionCallbacksOnStopClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Only notifies the listener and does not stop playback itself.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onStopClick()
    }
}
