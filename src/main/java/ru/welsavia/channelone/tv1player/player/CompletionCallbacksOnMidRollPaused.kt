package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on mid roll paused.
 */
internal class CompletionCallbacksOnMidRollPaused(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports a pause without a state flag, the same as the pre and pause rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPausedAdvertValvoroTVPlayer()
    }
}
