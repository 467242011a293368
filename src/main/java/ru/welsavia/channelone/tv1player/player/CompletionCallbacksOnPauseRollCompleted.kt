package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on pause roll completed.
 */
internal class CompletionCallbacksOnPauseRollCompleted(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Passing false marks the end of the advert, the same as the mid and pre rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
    }
}
