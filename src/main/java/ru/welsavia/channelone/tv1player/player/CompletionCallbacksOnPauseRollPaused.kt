package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on pause roll paused.
 */
internal class CompletionCallbacksOnPauseRollPaused(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports a pause without a state flag, the same as the mid and pre rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPausedAdvertValvoroTVPlayer()
    }
}
