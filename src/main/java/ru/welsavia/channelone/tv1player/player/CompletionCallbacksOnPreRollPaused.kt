package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on pre roll paused.
 */
internal class CompletionCallbacksOnPreRollPaused(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports a pause without a state flag, the same as the mid and pause rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onPausedAdvertValvoroTVPlayer()
    }
}
