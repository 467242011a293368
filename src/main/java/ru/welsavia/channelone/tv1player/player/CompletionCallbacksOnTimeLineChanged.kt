package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Timeline control change.
 */
internal class CompletionCallbacksOnTimeLineChanged(
        private val fragment: ValvoroTVPlayerFragment,
        private val timestamp: Long
) : () -> Unit {

    /**
     * The listener is told first, then the fragment shows timeline info for the same captured
     * timestamp.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onTimelineChanged(timestamp)
        fragment.tryToShowTimeLineInfo(timestamp)
    }
}
