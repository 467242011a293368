package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Subtitles control click.
 */
internal class CompletionCallbacksOnSubtitlesClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Calls onSubtitlesButtonClick, whose name differs from the other click callbacks in the
     * listener.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onSubtitlesButtonClick()
    }
}
