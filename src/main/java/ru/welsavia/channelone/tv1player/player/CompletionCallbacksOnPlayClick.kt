package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Play control Click.
 */
internal class CompletionCallbacksOnPlayClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Only notifies the listener and does not start playback itself.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPlayClick()
    }
}
