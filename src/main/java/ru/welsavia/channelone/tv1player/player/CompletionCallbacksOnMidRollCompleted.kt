package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on mid roll completed.
 */
internal class CompletionCallbacksOnMidRollCompleted(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Passing false marks the end of the advert, the same as the other completed callbacks.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
    }
}
