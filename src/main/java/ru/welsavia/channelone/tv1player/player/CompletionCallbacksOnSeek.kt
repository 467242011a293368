package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Timeline control change.
 */
internal class CompletionCallbacksOnSeek(
        private val fragment: ValvoroTVPlayerFragment,
        private val position: Int
) : () -> Unit {

    /**
     * Forwards the Int position captured when this callback was built, passing it on unchanged.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onSeek(position)
    }
}
