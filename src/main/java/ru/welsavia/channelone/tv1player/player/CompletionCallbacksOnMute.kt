package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Mute control click.
 */
internal class CompletionCallbacksOnMute(
        private val fragment: ValvoroTVPlayerFragment,
        private val mute: Boolean
) : () -> Unit {

    /**
     * Forwards the mute state captured when this callback was built, not the current state.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onMute(mute)
    }
}
