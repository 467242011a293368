package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on pre roll completed.
 */
internal class CompletionCallbacksOnPreRollCompleted(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Passing false marks the end of the advert, the same as the mid and pause rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
    }
}
